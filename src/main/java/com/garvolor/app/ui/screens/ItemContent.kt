/*
 * Draws one DayList row by taking the element at index from items and rendering it through
 * AgendaRow, with onItem passed along unchanged. The composer calls around it follow the same
 * pattern as the other pages in this package.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.a_2
import kotlin.jvm.internal.Lambda

// Row of DayList: an AgendaRow for the item at the given index.
class ItemContent(
    private val items: List<*>,
    private val onItem: (CalItem) -> Unit
) : Lambda<Unit>(4), (a_2, Int, U.n_2, Int) -> Unit {
    override fun invoke(
        itemScope: a_2,
        index: Int,
        composer: U.n_2,
        changed: Int
    ) {
        var dirty: Int = changed
        // Bit groups that changed leaves clear are filled from the composer: 4 or 2 for itemScope,
        // and 32 or 16 for index.
        if (changed and 6 == 0) {
            dirty = dirty or (if ((composer as U.r_2).f(itemScope)) 4 else 2)
        }
        if (changed and 48 == 0) {
            dirty = dirty or (if ((composer as U.r_2).d(index)) 32 else 16)
        }
        // The row is drawn unless the masked flags equal 146 and B() is true; in that case only
        // P() runs.
        if (dirty and 147 != 146 || !(composer as U.r_2).B()) {
            // The cast throws if the element is null or is not a CalItem.
            val item: CalItem = items.get(index) as CalItem
            (composer as U.r_2).W(-788179259)
            CalendarScreenKt.AgendaRow(item, a_2.a(itemScope), onItem, composer, 0, 0)
            (composer as U.r_2).p(false)
        } else {
            (composer as U.r_2).P()
        }
    }
}
