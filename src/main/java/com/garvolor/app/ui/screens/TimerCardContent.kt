/*
 * Lays out one countdown timer card: a title row, the remaining time, a status line, a progress
 * bar and a row of actions. The caller computes left, progress and the content colour, and this
 * code only reads the CdTimer flags. Every button calls TimerEngine with the timer's id, so its
 * effect shows up here only once the caller passes in the changed timer. The ringing flag takes
 * precedence over running and paused in every branch.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.garvolor.app.timer.CdTimer
import com.garvolor.app.timer.TimerEngine

@Composable
internal fun TimerCardContent(
    timer: CdTimer,
    left: Long,
    progress: Float,
    content: Color,
) {
    Column(Modifier.padding(20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A name that is empty or only whitespace falls back to "Timer". Its weight lets it
            // fill the space left beside the repeat icon.
            Text(
                if (timer.name.isBlank()) "Timer" else timer.name,
                Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )
            if (timer.repeat) {
                Icon(
                    AppIcons.repeat(),
                    contentDescription = "Repeats",
                    modifier = Modifier.size(18.dp),
                )
            }
        }
        // While ringing, the large text shows "Time's up" instead of left formatted by
        // TimerEngine.fmt.
        Text(
            if (timer.ringing) "Time's up" else TimerEngine.fmt(left),
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.displaySmall,
        )
        Text(
            text = when {
                timer.ringing -> "Finished"
                timer.running -> "of " + TimerEngine.fmt(timer.totalMs)
                !timer.paused -> "Ready"
                else -> "Paused · of " + TimerEngine.fmt(timer.totalMs)
            },
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(10.dp))
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier.fillMaxWidth(),
            trackColor = content.copy(alpha = 0.12f),
        )
        Spacer(Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A ringing timer offers only two actions: add a minute, or dismiss, which deletes the
            // timer by id.
            if (timer.ringing) {
                FilledTonalButton(onClick = { TimerEngine.addMinute(timer.id) }) { Icon(AppIcons.add(), null); Text("1 min") }
                Button(onClick = { TimerEngine.delete(timer.id) }) { Icon(AppIcons.done(), null); Text("Dismiss") }
            } else {
                FilledIconButton(onClick = { if (timer.running) TimerEngine.pause(timer.id) else TimerEngine.start(timer.id) }) {
                    TimerToggleIcon(timer)
                }
                // Stop appears only for a running or paused timer, and Reset only when the timer
                // is not running, so a paused timer shows both.
                if (timer.running || timer.paused) IconButton(onClick = { TimerEngine.stop(timer.id) }) { Icon(AppIcons.stop(), null); Text("Stop") }
                // This weighted spacer pushes Reset to the far end of the row.
                Spacer(Modifier.weight(1f))
                if (!timer.running) IconButton(onClick = { TimerEngine.reset(timer.id) }) { Icon(AppIcons.reset(), null); Text("Reset") }
            }
        }
    }
}
