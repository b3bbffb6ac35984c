/*
 * Renders the home-screen habits card: a header with today's done count, then a horizontally
 * scrolling row of circular check-in buttons, one per due habit. Each button's fill, icon and
 * accessibility label depend on whether that habit is done on the given day. Tapping a button
 * toggles the habit through Repo; the card itself keeps no state beyond the scroll position.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Repo

@Composable
internal fun HabitsHomeCardContent(due: List<Habit>, today: Long) {
    Column(Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Icons.Rounded.Refresh,
                null,
                Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                "Habits",
                Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )
            // Counts over the whole due list, not just the 12 shown, so with 15 due and 3 done the
            // header reads "3/15 today" even though some habits are off the card.
            val doneCount = due.count { it.doneOn(today) }
            Text(
                "$doneCount/${due.size} today",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        Spacer(Modifier.height(10.dp))
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // At most 12 habits are shown on the home card
            for (h in due.take(12)) {
                // The habit's color comes from eventColor, with the theme primary also passed in;
                // the result tints both the circle and the default icon.
                val color = eventColor(h.color, MaterialTheme.colorScheme.primary)
                val done = h.doneOn(today)
                Column(
                    Modifier.width(64.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A done habit gets a solid circle in its color, and an undone one gets the
                    // same color at 16% alpha.
                    Box(
                        modifier =
                            Modifier
                                .size(48.dp)
                                .clip(CircleShape)
                                .background(if (done) color else color.copy(alpha = 0.16f))
                                .semantics {
                                    // The label names the action a tap will perform, e.g. "Check
                                    // in Read" when undone and "Uncheck Read" when done.
                                    contentDescription = checkInSemantics(done, h)
                                }
                                .clickable { toggleHabit(h) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // Done state takes precedence: a checked habit always shows the check
                        // icon in white. Otherwise the emoji is shown if it has non-blank text,
                        // else the Refresh icon tinted with the habit color.
                        if (done) {
                            Icon(Icons.Rounded.Check, null, tint = Color.White)
                        } else if (h.emoji.isNotBlank()) {
                            Text(h.emoji, fontSize = 22.sp)
                        } else {
                            Icon(Icons.Rounded.Refresh, null, tint = color)
                        }
                    }
                    Text(
                        h.name,
                        Modifier.padding(top = 4.dp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    // The badge row appears only for a positive streak, so a streak of 0 adds no
                    // line under the name.
                    val s = h.streak(today)
                    if (s > 0) {
                        Text(
                            "🔥$s",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The prefix is chosen by state and the name is appended: checked true with name "Run" gives
 * "Uncheck Run".
 */
private fun checkInSemantics(
    checked: Boolean,
    habit: Habit,
): String =
    (if (checked) "Uncheck " else "Check in ") + habit.name

/**
 * Only the id is passed and today is not, so the day that gets toggled is whatever
 * Repo.toggleHabit uses.
 */
private fun toggleHabit(habit: Habit) {
    Repo.toggleHabit(habit.id)
}
