/*
 * Builds the length and schedule section of the mode editor, reading and writing one shared
 * FocusMode state. Manual-start length chips come first, then a schedule row where both the switch
 * and a click anywhere on the row change schedOn by copying the mode, and last the schedule's days and
 * times (TimeRangeSection), shown only while schedOn is true. pickStart and pickEnd are set by its
 * time buttons; the editor opens the pickers.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.focus.FocusMode

/** Length & schedule card: choices for a manual start, then the schedule switch and its times. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ColumnScope.ModeEditorLengthCard(
    mode: MutableState<FocusMode>,
    pickStart: MutableState<Boolean>,
    pickEnd: MutableState<Boolean>
) {
    FTitle("Length & schedule", Icons.Rounded.Schedule)
    Text("When started by hand", style = MaterialTheme.typography.labelLarge)
    // DurationSection's FlowRow wraps the chips onto further lines when they don't fit the card width, with 8dp
    // between chips and 4dp between lines.
    DurationSection(mode.value) { mode.value = it }
    // The whole row toggles the schedule, not only the switch.
    Row(
        Modifier.fillMaxWidth().heightIn(min = 48.dp)
            .clickable { mode.value = mode.value.copy(schedOn = !mode.value.schedOn) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text("Repeat on a schedule", style = MaterialTheme.typography.bodyLarge)
            Text(
                "Starts by itself at the start time and ends at the end time",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The switch sets schedOn to the value it reports rather than toggling it, so it always
        // matches what it shows; the row click above is the one that toggles.
        Switch(
            mode.value.schedOn,
            { mode.value = mode.value.copy(schedOn = it) }
        )
    }
    // When schedOn turns false, the schedule section animates out and is then removed from composition.
    AnimatedVisibility(
        visible = mode.value.schedOn,
    ) { TimeRangeSection(mode.value, { mode.value = it }, { pickStart.value = true }, { pickEnd.value = true }) }
}
