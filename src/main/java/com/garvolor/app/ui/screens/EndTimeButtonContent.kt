/*
 * Renders a "From" and a "To" button labelled with the mode's start and end minutes, formatted as
 * short localized times. The buttons only fire the pick callbacks, and the new times come back
 * through the caller. A hint marks ranges that end the next day.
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
        // The formatter is built once per composition and shared by both labels.
        val tf = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Dividing by 60 gives the hour and the remainder gives the minute; for example, 545
            // shows as 9:05.
            val startLabel = LocalTime.of(mode.startMin / 60, mode.startMin % 60).format(tf)
            OutlinedButton(onClick = onPickStart) { Text("From $startLabel") }

            // Only the end hour is reduced modulo 24, so an endMin of 1500 still shows as 1:00.
            val endLabel = LocalTime.of((mode.endMin / 60) % 24, mode.endMin % 60).format(tf)
            OutlinedButton(onClick = onPickEnd) { Text("To $endLabel") }
        }

        // Equal start and end also show the hint, because the comparison uses <=.
        if (mode.endMin <= mode.startMin) FHint("Ends the next day.")
    }
}
