/*
 * Renders reminder chips inside a flow row: a "None" chip that empties the shared reminder list,
 * then one chip per entry of remindChoices that toggles that entry's Int value in the list. The
 * remind, allDay and reminderKind states belong to the caller and are only read or written here;
 * each chip label gets allDay and reminderKind through EventSheetReminderLabel. Adding a choice
 * keeps at most five entries and drops the oldest.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garvolor.app.data.remindChoices

/** The reminder chip row, toggled into [remind]. */
class ReminderChoicesLambda(
    private val remind: MutableState<List<Int>>,
    private val allDay: MutableState<Boolean>,
    private val reminderKind: MutableState<Boolean>,
) : @Composable (FlowRowScope) -> Unit {

    @Composable
    override fun invoke(
        scope: FlowRowScope,
    ) {
        // The None chip is selected exactly when the list is empty.
        val none = remind.value.isEmpty()
        val onClear = remember(remind) { { clearReminders(remind) } }
        FilterChip(selected = none, onClick = onClear, label = { Text("None") }, shape = CircleShape)
        for ((m, label) in remindChoices) {
            val on = m in remind.value
            // The click lambda is remembered with on and m as keys, so it is rebuilt when the
            // selection changes; without on among the keys, a stale lambda would toggle the chip
            // in the wrong direction.
            val onSelect = remember(remind, on, m) { { selectReminder(on, m, remind) } }
            FilterChip(
                selected = on,
                onClick = onSelect,
                label = { EventSheetReminderLabel(m, label, allDay, reminderKind) },
                leadingIcon = if (on) {
                    { Icon(Icons.Filled.Check, contentDescription = null) }
                } else {
                    null
                },
                shape = CircleShape,
            )
        }
    }
}

/** Clears every chosen reminder. */
private fun clearReminders(remind: MutableState<List<Int>>) {
    remind.value = emptyList()
}

/** Toggles [m] in [remind], keeping at most the five latest choices. */
private fun selectReminder(
    on: Boolean,
    m: Int,
    remind: MutableState<List<Int>>,
) {
    // For example, with [10, 20, 30, 40, 50] chosen, picking 60 gives [20, 30, 40, 50, 60];
    // picking a chosen value removes it instead.
    remind.value = if (on) {
        remind.value - m
    } else {
        (remind.value + m).takeLast(5)
    }
}
