/*
 * Shows a wrapping row of preset-duration chips and selects the one equal to mode.minutes. A tap
 * reports a copy of the mode with that duration, and the caller supplies the updated mode.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garvolor.app.focus.FocusEngine
import com.garvolor.app.focus.FocusMode

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
private fun DurationSection(mode: FocusMode, onChange: (FocusMode) -> Unit) {
    FlowRow {
        // Presets are in minutes, so a mode.minutes value outside this list leaves every chip
        // unselected.
        val durations = listOf(15, 30, 45, 60, 90, 120, 180, 240, 480)
        // Each label turns minutes into milliseconds for fmtLeft; for example, 90 becomes
        // 5,400,000, and the Long literal keeps the product a Long.
        durations.forEach { d ->
            FilterChip(
                selected = mode.minutes == d,
                onClick = { onChange(mode.copy(minutes = d)) },
                label = { Text(FocusEngine.fmtLeft(d * 60_000L)) },
                shape = CircleShape
            )
        }
    }
}
