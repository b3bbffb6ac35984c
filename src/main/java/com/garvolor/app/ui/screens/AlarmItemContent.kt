/*
 * Renders the alarm at a given index with AlarmCard, adding the list's item placement animation
 * and a click that opens that alarm in the editor. The index must be valid for items, because
 * items[index] throws otherwise.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garvolor.app.data.Alarm

// One alarm row of the list; a click opens the editor for that alarm.
class AlarmItemContent(
    private val items: List<Alarm>,
    private val use24: Boolean,
    private val onEdit: (Alarm?) -> Unit,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        val alarm = items[index]
        // animateItem is defined only on LazyItemScope, so the modifier is built inside that
        // scope.
        val modifier = with(lazyItemScope) { Modifier.animateItem() }
        val onClick =
            remember(onEdit, alarm) {
                AlarmEditAction(onEdit, alarm)
            }
        AlarmCard(alarm, use24, modifier, onClick)
    }
}
