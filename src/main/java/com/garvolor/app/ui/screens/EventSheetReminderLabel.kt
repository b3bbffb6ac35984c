/*
 * Chooses the text shown for a reminder offset m.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun EventSheetReminderLabel(
	m: Int, label: String, allDayDelegate: MutableState<Boolean>, reminderKindDelegate: MutableState<Boolean>
) = Text(
	when {
		// Any nonzero offset appends " before" to the given label.
		m != 0 -> "$label before"
		// At offset zero, an all-day event whose reminder kind is false gets fixed same-day text.
		// Every other case shows the bare label.
		allDayDelegate.value && !reminderKindDelegate.value -> "On the day (9:00)"
		else -> label
	}
)
