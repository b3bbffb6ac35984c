/*
 * Builds one day-pager page by turning the page number into a single day and drawing it with
 * TimeGrid, passing selected, today, itemsOn, onItem and onSlot straight through. The day-pick
 * callback is a no-op that is built only once.
 */
package com.garvolor.app.ui.screens

import C.E_2

/**
 * Page of the day pager: page 5000 shows [today], every other page the day that many
 * pages before or after it.
 */
internal class DayViewPage(
    private val today: Long,
    private val selected: Long,
    private val itemsOn: (Long) -> List<CalItem>,
    private val onItem: (CalItem) -> Unit,
    private val onSlot: (Long, Int) -> Unit
) : (E_2, Int, U.n_2, Int) -> Unit {
    override fun invoke(
        pagerScope: E_2,
        page: Int,
        composer: U.n_2,
        changed: Int
    ) {
        // The offset is added to today, so page 5002 passes today + 2 and page 4999 passes today -
        // 1 to Z0.c_2.W.
        val days = Z0.c_2.W(today + (page - 5000))
        (composer as U.r_2).W(-1441030148)
        var onDaySlot: Any? = (composer as U.r_2).K()
        // A new lambda is built only when K() returns U.m_2.a; otherwise the earlier one is cast
        // and reused.
        if (onDaySlot === U.m_2.a) {
            // A single day has nothing to do when its day is picked.
            onDaySlot = { _: Long -> }
            (composer as U.r_2).g0(onDaySlot)
        }
        val onDay = onDaySlot as (Long) -> Unit
        (composer as U.r_2).p(false)
        // The fifth argument is false here, while WeekPage passes true.
        CalendarScreenKt.TimeGrid(
            days, selected, today, itemsOn, false,
            onDay,
            onItem, onSlot,
            composer, 221184
        )
    }
}
