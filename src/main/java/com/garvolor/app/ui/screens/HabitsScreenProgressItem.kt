/*
 * Draws the habits-screen progress summary: a status line, an animated bar of done versus due
 * habits for today, and an optional longest-streak line. due and doneCount are used as given, so
 * the caller must compute doneCount from the same due list.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Habit

/**
 * habits is kept as State and read inside Content, so changes to it recompose the streak line;
 * due, doneCount and today are fixed for each instance.
 */
internal class HabitsScreenProgressItem(
    private val due: List<Habit>,
    private val doneCount: Int,
    private val habits: State<List<Habit>>,
    private val today: Long,
) {

    @Composable
    fun Content() {
            val doneTxt =
                when {
                    // Empty is tested first, so 0 of 0 reads as nothing scheduled rather than as
                    // all done.
                    due.isEmpty() -> "Nothing scheduled today"
                    doneCount == due.size -> "All habits done today 🎉"
                    else -> "$doneCount of ${due.size} habits today"
                }
            Column(Modifier.fillMaxWidth().padding(18.dp)) {
                Text(
                    doneTxt,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(Modifier.height(10.dp))
                // The target is the done fraction, guarded against 0/0 for an empty list; e.g. 3
                // done of 4 due animates the bar toward 0.75.
                val progress by animateFloatAsState(
                    if (due.isEmpty()) 0f else doneCount.toFloat() / due.size,
                    label = "hp",
                )
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth().height(10.dp).clip(CircleShape),
                    trackColor = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.12f),
                    gapSize = 0.dp,
                    drawStopIndicator = {},
                )
                // Longest streak across all habits, not only those due today
                val maxS = habits.value.maxOfOrNull { h -> h.streak(today) } ?: 0
                // Shown only from 2 upward, so a one-day streak is not announced.
                if (maxS > 1) {
                    Text(
                        "Longest running streak: $maxS",
                        Modifier.padding(top = 8.dp),
                        color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
}
