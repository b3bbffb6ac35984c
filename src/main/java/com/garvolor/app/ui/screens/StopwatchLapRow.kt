/*
 * Draws one lap row: a one-based lap label, the caller's lapMs in the caller's colour, and then
 * the stopwatch's stored entry for the same index in a muted, smaller style.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.garvolor.app.timer.Stopwatch
import com.garvolor.app.timer.TimerEngine

@Composable
fun StopwatchLapRow(
    index: Int,
    lapMs: Long,
    color: Color,
    stopwatch: Stopwatch,
) {
    Row(
        Modifier.padding(horizontal = 18.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The index is zero-based, so index 0 shows "Lap 1". The weight pushes both time columns
        // to the row's end.
        Text("Lap ${index + 1}", Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        Text(
            TimerEngine.fmtMs(lapMs),
            color = color,
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.width(16.dp))
        // Reads stopwatch.laps at the same index, so the index must lie within laps or the lookup
        // throws.
        Text(
            TimerEngine.fmtMs(stopwatch.laps[index]),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
