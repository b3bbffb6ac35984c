/*
 * Draws the body of an alarm card: a large time with an optional suffix, a label and days line, an
 * enable switch that writes through Repo, and a row of seven circular day chips. The chips' colour
 * and scale follow the alarm's days and enabled flag, and their unselected colours come from the
 * passed content colour.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Alarm
import com.garvolor.app.data.Repo
import com.garvolor.app.ui.components.daysSummary

@Composable
internal fun AlarmCardContent(
    a: Alarm,
    timeText: String,
    ampm: String,
    content: State<Color>,
) {
    Column(Modifier.fillMaxWidth().padding(20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives this column all the width the Switch leaves, which pushes the Switch
            // to the row's end.
            Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(timeText, style = MaterialTheme.typography.displayMedium)
                    // The suffix appears only when ampm is non-empty, and its bottom padding
                    // raises the smaller text above the bottom edge of the large time.
                    if (ampm.isNotEmpty()) Text(" $ampm", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(bottom = 8.dp))
                }
                // A blank label falls back to "Alarm", so the line always starts with text; an
                // empty label gives "Alarm · " followed by the days summary.
                Text(listOf(a.label.ifBlank { "Alarm" }, daysSummary(a.days)).joinToString(" · "),
                    style = MaterialTheme.typography.bodyMedium)
            }
            // Keying remember on a keeps one callback until the alarm changes. The toggle only
            // sends the id and new state to Repo, while checked always mirrors a.enabled as passed
            // in.
            Switch(checked = a.enabled, onCheckedChange = remember(a) { { on: Boolean -> Repo.setAlarmEnabled(a.id, on) } })
        }
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // d runs from 1 to 7 to match java.time numbering, where 1 is Monday, and each chip
            // checks whether a.days contains d.
            for (d in 1..7) {
                val on = d in a.days
                // Unselected chips shrink to 0.85, and the spring's 0.5 damping ratio makes each
                // toggle overshoot before it settles.
                val s by animateFloatAsState(if (on) 1f else 0.85f, animationSpec = spring(dampingRatio = 0.5f), label = "d")
                // Selected chips drop to 40% alpha while the alarm is disabled, and unselected
                // chips get an 8% tint of the content colour. Reading the State here recomposes
                // the chips when that colour changes.
                val bg = if (on) MaterialTheme.colorScheme.primary.copy(alpha = if (a.enabled) 1f else 0.4f) else content.value.copy(alpha = 0.08f)
                val fg = if (on) MaterialTheme.colorScheme.onPrimary else content.value
                Box(Modifier.size(28.dp).scale(s).clip(CircleShape).background(bg), contentAlignment = Alignment.Center) {
                    Text(java.time.DayOfWeek.of(d).getDisplayName(java.time.format.TextStyle.NARROW, java.util.Locale.getDefault()),
                        color = fg, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}
