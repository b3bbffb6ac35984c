/*
 * Shows the alarm sheet's time entry, using TimeInput when input is true and TimePicker otherwise,
 * with both bound to one TimePickerState so the time is kept across switches.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable

/**
 * As an AnimatedContentScope extension, it can only be called inside an AnimatedContent content
 * block.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AnimatedContentScope.AlarmSheetTimeContent(time: TimePickerState, input: Boolean) {
    if (input) TimeInput(state = time) else TimePicker(state = time)
}
