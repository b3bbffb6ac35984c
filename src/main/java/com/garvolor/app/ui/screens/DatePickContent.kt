/*
 * Confirm button for a date picker that turns the selected UTC-midnight millis into an epoch day
 * for onPick.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import java.time.Instant
import java.time.ZoneOffset

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickContent(dp: DatePickerState, onPick: (Long) -> Unit, onDismiss: () -> Unit) {
	TextButton(onClick = {
		// The picker reports UTC midnight in millis; hand over the epoch day
		dp.selectedDateMillis?.let {
			// For example, 86_400_000 ms gives 1970-01-02, which is epoch day 1.
			onPick(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().toEpochDay())
		}
		onDismiss()
	}) {
		Text("OK")
	}
}
