/*
 * Maps each Tab to its screen and turns the screens' callbacks into writes on MutableState holders
 * that the caller owns and passes in once at construction. invoke reads the current planner mode,
 * open note, open habit and calendar jump while composing, so a change to any of them recomposes
 * the screen shown. Companion handlers make one or two writes through the private setters at the
 * end of the file. Some handlers set the tab together with a second value, such as a calendar date
 * or the Habits mode. The calendar jump and the open note and habit ids stay set until the
 * screen's own callback clears them.
 */
package com.garvolor.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garvolor.app.data.Alarm
import com.garvolor.app.data.Event
import com.garvolor.app.data.Task
import com.garvolor.app.ui.screens.AlarmsScreen
import com.garvolor.app.ui.screens.CalendarScreen
import com.garvolor.app.ui.screens.FocusScreen
import com.garvolor.app.ui.screens.HomeScreen
import com.garvolor.app.ui.screens.PlannerMode
import com.garvolor.app.ui.screens.PlannerScreen

// The tab content switch of CobaltRoot: renders the screen of the selected tab and wires
// its callbacks to the root state.
@Suppress("ContextParameterCount", "LongParameterList")

internal class CobaltRootContent(

    private val tab: MutableState<Tab>,

    private val standby: MutableState<Boolean>,

    private val plannerMode: MutableState<PlannerMode>,

    private val showSettings: MutableState<Boolean>,

    private val showSearch: MutableState<Boolean>,

    private val calendarJump: MutableState<Long?>,

    private val taskSheet: MutableState<Sheet<Task?>?>,

    private val openNote: MutableState<Long?>,

    private val openHabit: MutableState<Long?>,

    private val eventSheet: MutableState<Sheet<Event?>?>,

    private val alarmSheet: MutableState<Sheet<Alarm?>?>,

) {
    /**
     * Branches on t, the tab passed in, rather than on tab.value, so what is drawn follows the
     * caller's argument.
     */
    @Composable

    operator fun invoke(scope: AnimatedContentScope, t: Tab) = when (t) {

        // Home only navigates: each lambda switches the tab or raises a flag, and the last one
        // carries an epoch day to the Calendar tab. Home has no search entry.
        Tab.Home -> HomeScreen(
            onOpenTasks = { selectTasksTab(tab) },
            onOpenAlarms = { selectAlarmsTab(tab) },
            onOpenFocus = { selectFocusTab(tab) },
            onStandby = { openStandby(standby) },
            onSettings = { toggleSettings(showSettings) },
            onOpenHabits = { openHabitsInTasks(plannerMode, tab) },
            onOpenAgenda = { selectCalendarTab(tab) },
            onDayClicked = { millis -> jumpToCalendarDate(millis, tab, calendarJump) },

        )

        // PlannerScreen gets plain values rather than the state holders, and changes the mode,
        // note or habit only through these callbacks.
        Tab.Tasks -> PlannerScreen(
            readPlannerMode(plannerMode),
            { m -> selectPlannerMode(plannerMode, m) },
            { openNewTaskSheet(taskSheet) },
            { task -> openTaskEditor(taskSheet, task) },
            { requestSearch(showSearch) },
            readOpenNote(openNote),
            readOpenHabit(openHabit),
            { clearOpenNoteAndHabit(openNote, openHabit) },

        )

        // The jump stays non-null until the screen calls clearEventDate. New-event sheets carry
        // the epoch day and an optional minute, while edits carry the event plus its occurrence day.
        Tab.Calendar -> CalendarScreen(
            readCalendarJump(calendarJump),
            { clearEventDate(calendarJump) },
            { millis, hour -> openEventSheetForDate(eventSheet, millis, hour) },
            { e, millis -> openEventEditor(eventSheet, e, millis) },
            { task -> openTaskSheet(taskSheet, task) },
            { millis -> openDateSheet(taskSheet, millis) },

        )

        // The alarm passed to the lambda is nullable, so null yields a Sheet with no alarm.
        Tab.Alarms -> AlarmsScreen { alarm -> openAlarmSheet(alarmSheet, alarm) }

        // Focus takes no callbacks and touches none of the root state.
        Tab.Focus -> FocusScreen()

    }

    // The state-mutating click handlers behind the screens above.
    companion object {

        // Open a new task sheet primed with a date.
        fun openDateSheet(taskSheet: MutableState<Sheet<Task?>?>, millis: Long) = setTaskSheet(
            taskSheet,
            Sheet(
                null,
                millis
            )
        )

        // Open the search.
        fun requestSearch(showSearch: MutableState<Boolean>) = setFlag(showSearch, true)

        // Open the alarm sheet for the given alarm.
        fun openAlarmSheet(alarmSheet: MutableState<Sheet<Alarm?>?>, alarm: Alarm?) =
            setAlarmSheet(
                alarmSheet,
                Sheet(alarm)
            )

        // Open the standby clock.
        fun openStandby(standby: MutableState<Boolean>) = setFlag(standby, true)

        // User switched the planner sub-mode.
        fun selectPlannerMode(s: MutableState<PlannerMode>, m: PlannerMode) =
            setPlannerMode(s, m)

        /**
         * Assigns true on every call, and nothing in this class sets it back to false.
         */
        fun toggleSettings(showSettings: MutableState<Boolean>) = setFlag(showSettings, true)

        // Clears any pending openNote / openHabit jump.
        fun clearOpenNoteAndHabit(openNote: MutableState<Long?>, openHabit: MutableState<Long?>) {

            // Both ids are cleared in one call, so the next read passes null for each to
            // PlannerScreen.
            setOpenNote(openNote, null)

            setOpenHabit(openHabit, null)

        }

        // Jump to the Tasks tab.
        fun selectTasksTab(tab: MutableState<Tab>) = setTab(tab, Tab.Tasks)

        // Home → the Habits page of the Tasks tab.
        fun openHabitsInTasks(s: MutableState<PlannerMode>, tab: MutableState<Tab>) {

            // Both writes come from one click, so the Tasks screen is composed with Habits already
            // selected.
            setPlannerMode(s, PlannerMode.Habits)

            setTab(tab, Tab.Tasks)

        }

        // Edit an event — open the edit sheet.
        fun openEventEditor(s: MutableState<Sheet<Event?>?>, e: Event, millis: Long) = setEventSheet(
            s,
            Sheet(e, millis)
        )

        // Open a specific day on the Calendar tab.
        fun jumpToCalendarDate(m: Long, tab: MutableState<Tab>, jump: MutableState<Long?>) {

            // Afterwards tab is Calendar and jump holds m. For example, jumpToCalendarDate(m, tab,
            // jump) leaves jump equal to m until CalendarScreen calls clearEventDate.
            setTab(tab, Tab.Calendar)

            setCalendarDate(jump, m)

        }

        /**
         * Switches tab only and leaves any pending jump as it is.
         */
        fun selectCalendarTab(tab: MutableState<Tab>) = setTab(tab, Tab.Calendar)

        // Open a new event sheet primed with a date and an optional hour.
        fun openEventSheetForDate(s: MutableState<Sheet<Event?>?>, millis: Long, hour: Int?) =
            setEventSheet(
                s,
                Sheet(null, millis, hour)
            )

        /**
         * Makes the same write as openTaskEditor, building the Sheet from the task alone.
         */
        fun openTaskSheet(s: MutableState<Sheet<Task?>?>, task: Task) = setTaskSheet(
            s,
            Sheet(
                task
            )
        )

        /**
         * Switches tab only, with no sheet opened.
         */
        fun selectAlarmsTab(tab: MutableState<Tab>) = setTab(tab, Tab.Alarms)

        // The calendar consumed the date jump — clear it.
        fun clearEventDate(jump: MutableState<Long?>) = setCalendarDate(jump, null)

        /**
         * Switches tab only, because FocusScreen needs no extra state.
         */
        fun selectFocusTab(tab: MutableState<Tab>) = setTab(tab, Tab.Focus)

        // "Add task" — a fresh, empty sheet.
        fun openNewTaskSheet(s: MutableState<Sheet<Task?>?>) = setTaskSheet(
            s,
            Sheet(
                null
            )
        )

        /**
         * Replaces any sheet already open with one built from this task.
         */
        fun openTaskEditor(s: MutableState<Sheet<Task?>?>, task: Task) = setTaskSheet(
            s,
            Sheet(
                task
            )
        )
    }
}

/**
 * Reading value during composition inside invoke subscribes the current screen to later writes.
 */
private fun readPlannerMode(plannerMode: MutableState<PlannerMode>) = plannerMode.value

private fun readOpenNote(openNote: MutableState<Long?>) = openNote.value

private fun readOpenHabit(openHabit: MutableState<Long?>) = openHabit.value

/**
 * A non-null value means a date jump is still waiting for the calendar.
 */
private fun readCalendarJump(calendarJump: MutableState<Long?>) = calendarJump.value

/**
 * Sole writer of plannerMode, used by both the mode callback and the Habits shortcut.
 */
private fun setPlannerMode(s: MutableState<PlannerMode>, m: PlannerMode) {

    s.value = m

}

/**
 * Passing null clears a pending jump, and a Long starts a new one.
 */
private fun setCalendarDate(jump: MutableState<Long?>, m: Long?) {

    jump.value = m

}

/**
 * Shared by the search, standby and settings handlers, which all pass true.
 */
private fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

/**
 * Sole writer of tab, so every tab switch in this class passes through here.
 */
private fun setTab(tab: MutableState<Tab>, value: Tab) {
    tab.value = value
}

/**
 * Accepts null, though every caller here passes a Sheet.
 */
private fun setTaskSheet(taskSheet: MutableState<Sheet<Task?>?>, sheet: Sheet<Task?>?) {
    taskSheet.value = sheet
}

/**
 * Called only with null here, to clear the note id.
 */
private fun setOpenNote(openNote: MutableState<Long?>, value: Long?) {

    openNote.value = value
}

/**
 * Called only with null here, to clear the habit id.
 */
private fun setOpenHabit(openHabit: MutableState<Long?>, value: Long?) {

    openHabit.value = value
}

/**
 * Shared by the new-event and edit-event handlers, and each call replaces the previous sheet.
 */
private fun setEventSheet(eventSheet: MutableState<Sheet<Event?>?>, sheet: Sheet<Event?>?) {
    eventSheet.value = sheet
}

/**
 * Sole writer of alarmSheet, reached only from the Alarms tab callback.
 */
private fun setAlarmSheet(alarmSheet: MutableState<Sheet<Alarm?>?>, sheet: Sheet<Alarm?>?) {
    alarmSheet.value = sheet
}
