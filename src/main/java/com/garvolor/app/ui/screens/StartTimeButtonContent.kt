/*
 * Shows the mode's start and end times as two buttons in the short localized time format. Tapping
 * a button only calls onPickStart or onPickEnd, and picking the time happens elsewhere. A hint
 * appears when the range crosses midnight.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.garvolor.app.focus.FocusMode
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@Composable
private fun TimeRangeSection(mode: FocusMode, onChange: (FocusMode) -> Unit, onPickStart: () -> Unit, onPickEnd: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The short style follows the device locale, so the text may read 22:00 or 10:00 PM.
        val tf = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // startMin counts minutes from midnight and is split into hour and minute with no
            // wrap, so it has to stay within 0..1439 or LocalTime.of throws.
            val startLabel = LocalTime.of(mode.startMin / 60, mode.startMin % 60).format(tf)
            OutlinedButton(onClick = onPickStart) { Text("From $startLabel") }

            // The end hour wraps modulo 24, so for example an endMin of 1440 shows as midnight.
            val endLabel = LocalTime.of((mode.endMin / 60) % 24, mode.endMin % 60).format(tf)
            OutlinedButton(onClick = onPickEnd) { Text("To $endLabel") }
        }

        // An end at or before the start counts as the next day; for example, 1320 to 360 runs from
        // 22:00 to 06:00.
        if (mode.endMin <= mode.startMin) FHint("Ends the next day.")
    }
}
