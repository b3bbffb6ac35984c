/*
 * Lays out preset-duration chips in a wrapping row, with the chip matching mode.minutes selected.
 * Tapping a chip passes a copy of the mode with the new duration to onChange, which owns the
 * state.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.garvolor.app.focus.FocusEngine
import com.garvolor.app.focus.FocusMode

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
internal fun DurationSection(mode: FocusMode, onChange: (FocusMode) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Values are whole minutes, and an exact match is needed for a chip to show as selected.
        val durations = listOf(15, 30, 45, 60, 90, 120, 180, 240, 480)
        // The label is built from milliseconds, so d is multiplied by 60,000 as a Long; for
        // example, 480 gives 28,800,000.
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
