/*
 * Builds one week-pager page by turning the page number into seven consecutive day values and
 * drawing them with TimeGrid, with true as its fifth argument. Day picks go to selectOrOpen
 * through a lambda that captures selected, onOpenDay and onSelect. That lambda is rebuilt whenever
 * any of the three reports a change or K() returns U.m_2.a, so the comparison uses the selected
 * value given to this page.
 */
package com.garvolor.app.ui.screens

import C.E_2

/**
 * Page of the week pager: page 5000 shows the seven days starting at [base], every other
 * page the week that many pages before or after it.
 */
internal class WeekPage(
    private val base: Long,
    private val selected: Long,
    private val today: Long,
    private val itemsOn: (Long) -> List<CalItem>,
    private val onOpenDay: (Long) -> Unit,
    private val onSelect: (Long) -> Unit,
    private val onItem: (CalItem) -> Unit,
    private val onSlot: (Long, Int) -> Unit
) : (E_2, Int, U.n_2, Int) -> Unit {
    override fun invoke(
        pagerScope: E_2,
        page: Int,
        composer: U.n_2,
        changed: Int
    ) {
        // Multiplying by 7L makes the arithmetic Long, so page 5002 gives base + 14 and page 4999
        // gives base - 7.
        val startOfWeek: Long = (page - 5000) * 7L + base
        // Offsets 0 to 6 give the days startOfWeek through startOfWeek + 6.
        val weekDays: List<Long> = (0 until 7).map { offset: Int ->
            offset + startOfWeek
        }
        (composer as U.r_2).W(804078775)
        // Boolean or evaluates all three composer calls every time, with no short-circuit.
        val invalid: Boolean = (composer as U.r_2).e(selected) or (composer as U.r_2).f(onOpenDay) or (composer as U.r_2).f(onSelect)
        var onDaySlot: Any? = (composer as U.r_2).K()
        if (invalid || onDaySlot === U.m_2.a) {
            // Picking the selected day opens it; any other day becomes the selected one.
            onDaySlot = { day: Long -> selectOrOpen(selected, onOpenDay, onSelect, day) }
            (composer as U.r_2).g0(onDaySlot)
        }
        val onDay = onDaySlot as (Long) -> Unit
        (composer as U.r_2).p(false)
        CalendarScreenKt.TimeGrid(
            weekDays, selected, today, itemsOn, true,
            onDay,
            onItem, onSlot,
            composer, 24576
        )
    }

    companion object {
        private fun selectOrOpen(
            selected: Long,
            onOpenDay: (Long) -> Unit,
            onSelect: (Long) -> Unit,
            d: Long
        ) {
            // Exact Long equality decides the branch, so only the captured selected value opens a
            // day.
            if (d == selected) onOpenDay.invoke(d) else onSelect.invoke(d)
        }
    }
}
