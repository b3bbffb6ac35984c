/*
 * Fills a focus-timer card column with a header, a flexible gap, and then one of two states. While
 * a session is running or paused, it shows a live minutes:seconds countdown. Otherwise it shows
 * today's focus minutes and a start icon. Both states are only read, never written.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.FocusState
import com.garvolor.app.data.Repo

@Composable
internal fun ColumnScope.HomeScreenFocusCardContent(focusState: State<FocusState>, nowState: State<Long>) {
	Row(verticalAlignment = Alignment.CenterVertically) {
		Icon(Icons.Filled.Timer, contentDescription = null, modifier = Modifier.size(20.dp))
		Spacer(Modifier.width(6.dp))
		Text("Focus", style = MaterialTheme.typography.titleMedium)
	}
	// The weighted spacer takes the leftover height, pushing the countdown or stats to the bottom
	// of the card.
	Spacer(Modifier.weight(1f))

	val focusMs = focusState.value

	if (focusMs.running || focusMs.paused) {
		// Reading the clock makes the countdown recompose as time passes.
		nowState.value
		val state = focusState.value
		val remainingMs = state.remaining()
		// Integer division drops partial seconds. For example, 125000 ms gives min 2 and sec 5, so
		// the card shows "2:05". Minutes are not wrapped at 60, so 3600000 ms shows "60:00".
		val min = remainingMs / 60000
		val sec = (remainingMs / 1000) % 60

		Text(
			String.format("%d:%02d", min, sec),
			style = MaterialTheme.typography.headlineMedium,
		)
		Text(if (state.paused) "paused" else "remaining", style = MaterialTheme.typography.bodySmall)
	} else {
		// Today's focus minutes and a start action.
		Row(verticalAlignment = Alignment.CenterVertically) {
			// focusStats() is called during composition, so it runs again on every recomposition
			// of this branch.
			val s = Repo.focusStats()
			Text("${s.minutesToday}", style = MaterialTheme.typography.headlineMedium)
			Text(" min today", style = MaterialTheme.typography.bodyMedium)
			Spacer(Modifier.weight(1f))
			Icon(Icons.Filled.PlayArrow, contentDescription = "Start focus")
		}
	}
}
