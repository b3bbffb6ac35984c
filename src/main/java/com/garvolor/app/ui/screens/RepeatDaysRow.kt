/*
 * Renders seven tappable weekday circles inside an animated visibility block and edits the shared
 * list of repeat days. Each circle's colour animates between primary and outline as its day
 * toggles, and its letter comes from DayLetter.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class RepeatDaysRow(private val repeatDays: MutableState<List<Int>>) :
    @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(`$this$AnimatedVisibility`: AnimatedVisibilityScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Days run 1 to 7 in DayOfWeek numbering from Monday, and the list stores these same
            // numbers.
            for (d in 1..7) {
                val on = d in repeatDays.value
                // Called once per pass in a fixed loop order, so each day keeps its own animation
                // across recompositions.
                val rdColor by animateColorAsState(
                    targetValue = if (on) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
                    label = "rd"
                )
                // Example: with [3] selected, tapping day 3 leaves an empty list, which becomes
                // [3] again; tapping day 5 then gives [3, 5]. Adding appends without sorting or
                // deduplicating.
                Surface(
                    onClick = {
                        // Deselecting the last remaining day keeps it selected
                        val next = if (on) (repeatDays.value - d).ifEmpty { listOf(d) }
                        else repeatDays.value + d
                        repeatDays.value = next
                    },
                    modifier = Modifier.size(40.dp),
                    shape = CircleShape,
                    color = rdColor
                ) { DayLetter(d, on)() }
            }
        }
    }
}
