/*
 * A two-segment picker that writes the shared reminderKind flag, which is true for reminder and
 * false for event. Choosing Event only clears the flag and leaves the reminder list as it is.
 * Choosing Reminder sets the flag and, if the list is empty, seeds it with a single 0, so the list
 * has at least one entry right after the switch.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** The reminder-kind picker segments, toggled into [reminderKind]. */
class ReminderKindSegments(
    private val reminderKind: MutableState<Boolean>, // true: reminder, false: event
    private val remind: MutableState<List<Int>>,
) : @Composable (SingleChoiceSegmentedButtonRowScope) -> Unit {

    @Composable
    override fun invoke(
        scope: SingleChoiceSegmentedButtonRowScope,
    ) {
        val eventSelected = !reminderKind.value
        val onEvent = remember(reminderKind) { { reminderKind.value = false } }
        scope.SegmentedButton(
            selected = eventSelected,
            onClick = onEvent,
            shape = SegmentedButtonDefaults.itemShape(0, 2),
            label = { Text("Event") },
        )
        val reminderSelected = reminderKind.value
        // Both states are keys because selectReminderKind writes to each of them.
        val onReminder = remember(reminderKind, remind) { { selectReminderKind(reminderKind, remind) } }
        scope.SegmentedButton(
            selected = reminderSelected,
            onClick = onReminder,
            shape = SegmentedButtonDefaults.itemShape(1, 2),
            label = { Text("Reminder") },
        )
    }
}

/** Switches to the reminder kind, defaulting [remind] to a single 0 when it is empty. */
private fun selectReminderKind(
    reminderKind: MutableState<Boolean>,
    remind: MutableState<List<Int>>,
) {
    reminderKind.value = true
    if (remind.value.isEmpty()) remind.value = listOf(0)
}
