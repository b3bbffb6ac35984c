/*
 * A row holding an "All day" title and a switch bound to the shared allDay state. The switch shows
 * allDay.value, and each toggle writes the new value back through setAllDay. The switch then
 * redraws from the updated state on the next recomposition.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The all-day toggle row, writing into [allDay]. */
class AllDayRow(
    private val allDay: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the text take all the remaining width, which pushes the switch to
            // the row's end.
            Text("All day", modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
            Switch(
                checked = allDay.value,
                onCheckedChange = remember(allDay) { { setAllDay(allDay, it) } },
            )
        }
    }
}

/** Writes the new value into [allDay] from a toggle callback. */
private fun setAllDay(
    allDay: MutableState<Boolean>,
    value: Boolean,
) {
    allDay.value = value
}
