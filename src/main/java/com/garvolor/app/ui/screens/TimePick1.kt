/*
 * Confirms a time picker choice by reporting it as a single minute count, then closes the dialog.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
internal class TimePickConfirmButton(
    private val onPick: (Int) -> Unit,
    private val st: TimePickerState,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // With the picker at 14:30 this reports 14 * 60 + 30 = 870, and onPick always runs before
        // onDismiss.
        TextButton(onClick = {
            // minutes since midnight
            onPick(st.hour * 60 + st.minute)
            onDismiss()
        }) {
            Text("OK")
        }
    }
}
