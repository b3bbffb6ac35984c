/*
 * Picks the calendar body for a given view. All views share one selected day, so the date carries
 * over when the view changes. Month and Week can drill down into Day. Agenda gets only today, not
 * the selection.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

private class CalendarScreenContent(
    private val today: Long,
    private val weekStart: Int,
    private val itemsOn: (Long) -> List<CalItem>,
    private val selected: MutableLongState,
    private val view: MutableState<CalView>,
    private val onItem: (CalItem) -> Unit,
    private val onAddEvent: (Long, Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, v: CalView) {
        // This branches on v, the animation's target, rather than on view.value, so outgoing
        // content keeps drawing its own view during the transition.
        when (v) {
            CalView.Month -> MonthView(
                selected.longValue, today, weekStart, itemsOn, { selected.longValue = it },
                { selected.longValue = it; view.value = CalView.Day }, onItem
            )
            CalView.Week -> WeekView(
                selected.longValue, today, weekStart, itemsOn, { selected.longValue = it },
                { selected.longValue = it; view.value = CalView.Day }, onItem,
                { d, m -> onAddEvent(d, m) }
            )
            CalView.Day -> DayView(
                selected.longValue, today, itemsOn, { selected.longValue = it },
                onItem, { d, m -> onAddEvent(d, m) }
            )
            CalView.Agenda -> AgendaView(today, itemsOn, onItem)
        }
    }
}
