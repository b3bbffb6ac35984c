/*
 * Routes a search result to the screen that shows it by writing into navigation state that other
 * screens own. The class keeps references to those MutableState holders, and Content hands
 * SearchScreen callbacks that pass them into the companion helpers. Every path first sets
 * showSearch to false, then picks the tab and planner mode and stores the target item. Task and
 * event results also clear standby, while note and habit results leave it as it was.
 */
package com.garvolor.app

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garvolor.app.data.Event
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Note
import com.garvolor.app.data.Task
import com.garvolor.app.ui.screens.PlannerMode
import com.garvolor.app.ui.screens.SearchScreen
import com.garvolor.app.ui.theme.GlassScreen

/**
 * The states are created and read elsewhere, so the caller must pass the same instances that the
 * host screens observe, or opening a result will change nothing visible.
 */
internal class SearchVisibilityContent(
    private val showSearch: MutableState<Boolean>,
    private val standby: MutableState<Boolean>,
    private val tab: MutableState<Tab>,
    private val plannerMode: MutableState<PlannerMode>,
    private val taskSheet: MutableState<Sheet<Task?>?>,
    private val calendarJump: MutableState<Long?>,
    private val eventSheet: MutableState<Sheet<Event?>?>,
    private val openNoteState: MutableState<Long?>,
    private val openHabitState: MutableState<Long?>,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // While this content is composed, the system back gesture only hides search, the same as
        // the screen's own back button.
        BackHandler {
            closeSearch(showSearch)
        }
        GlassScreen {
            SearchScreen(
                onBack = { closeSearch(showSearch) },
                onTask = { task -> openTask(showSearch, standby, tab, plannerMode, taskSheet, task) },
                onEvent = { event -> openEvent(showSearch, standby, tab, calendarJump, eventSheet, event) },
                onNote = { note -> openNote(showSearch, tab, plannerMode, openNoteState, note) },
                onHabit = { habit -> openHabit(showSearch, tab, plannerMode, openHabitState, habit) },
            )
        }
    }

    /**
     * The helpers get every state as a parameter and never read the class fields, so each one
     * touches only the holders it is given.
     */
    private companion object {
        fun closeSearch(showSearch: MutableState<Boolean>) {
            showSearch.value = false
        }

        fun openTask(
            showSearch: MutableState<Boolean>,
            standby: MutableState<Boolean>,
            tab: MutableState<Tab>,
            plannerMode: MutableState<PlannerMode>,
            taskSheet: MutableState<Sheet<Task?>?>,
            task: Task,
        ) {
            showSearch.value = false
            // Only task and event opens clear standby.
            standby.value = false
            tab.value = Tab.Tasks
            plannerMode.value = PlannerMode.Tasks
            // The sheet has no pre-filled day or minute, so both default to null.
            taskSheet.value = Sheet(task)
        }

        fun openEvent(
            showSearch: MutableState<Boolean>,
            standby: MutableState<Boolean>,
            tab: MutableState<Tab>,
            calendarJump: MutableState<Long?>,
            eventSheet: MutableState<Sheet<Event?>?>,
            e: Event,
        ) {
            showSearch.value = false
            standby.value = false
            tab.value = Tab.Calendar
            // The calendar jump and the sheet's day both take the event start, so with a start of
            // S the calendar moves to S and the sheet opens with day S and minute null.
            calendarJump.value = e.start
            eventSheet.value = Sheet(e, e.start)
        }

        fun openNote(
            showSearch: MutableState<Boolean>,
            tab: MutableState<Tab>,
            plannerMode: MutableState<PlannerMode>,
            openNoteState: MutableState<Long?>,
            note: Note,
        ) {
            showSearch.value = false
            tab.value = Tab.Tasks
            plannerMode.value = PlannerMode.Notes
            // Only the note's id is stored, not the Note object.
            openNoteState.value = note.id
        }

        fun openHabit(
            showSearch: MutableState<Boolean>,
            tab: MutableState<Tab>,
            plannerMode: MutableState<PlannerMode>,
            openHabitState: MutableState<Long?>,
            habit: Habit,
        ) {
            showSearch.value = false
            tab.value = Tab.Tasks
            plannerMode.value = PlannerMode.Habits
            // Habits share the Tasks tab and are told apart only by the planner mode.
            openHabitState.value = habit.id
        }
    }
}
