/*
 * Builds the schedule editor: a row of seven circular day toggles above the start and end time
 * buttons. Each day toggle reports a copy of the mode with that day added to or removed from
 * mode.days. The time buttons only call onPickStart or onPickEnd, and their labels come from
 * minutes-from-midnight values in the short localized format. When the end is at or before the
 * start, a hint says the range runs into the next day.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garvolor.app.focus.FocusMode
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale

@Composable
internal fun TimeRangeSection(mode: FocusMode, onChange: (FocusMode) -> Unit, onPickStart: () -> Unit, onPickEnd: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Days are numbered 1 to 7 as DayOfWeek.of expects, Monday through Sunday, and mode.days
        // stores these same numbers.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            (1..7).forEach { dow ->
                val selected = mode.days.contains(dow)
                // Each day is a 40dp circle that fills with the primary color when its number is
                // in mode.days.
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceContainerHighest)
                        .clickable {
                            // The toggle uses the selected value read during composition and
                            // builds a new set instead of changing mode.days; for example, tapping
                            // 3 on {1, 3} gives {1}.
                            val set = if (selected) mode.days - dow else mode.days + dow
                            onChange(mode.copy(days = set))
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Narrow names come from the default locale and can repeat, such as T for both
                    // Tuesday and Thursday in English.
                    Text(DayOfWeek.of(dow).getDisplayName(TextStyle.NARROW, Locale.getDefault()),
                        color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.SemiBold)
                }
            }
        }

        // The formatter follows the device locale, so labels use either 24-hour or AM/PM style.
        val tf = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // startMin is split into hour and minute with no wrap, so it has to stay within
            // 0..1439.
            val startLabel = LocalTime.of(mode.startMin / 60, mode.startMin % 60).format(tf)
            OutlinedButton(onClick = onPickStart) { Text("From $startLabel") }

            // The end hour wraps modulo 24, so an endMin of 1440 displays as midnight.
            val endLabel = LocalTime.of((mode.endMin / 60) % 24, mode.endMin % 60).format(tf)
            OutlinedButton(onClick = onPickEnd) { Text("To $endLabel") }
        }

        // An end at or before the start is shown as crossing midnight; for example, 1320 to 360
        // means 22:00 to 06:00 the next day.
        if (mode.endMin <= mode.startMin) FHint("Ends the next day.")
    }
}
