/*
 * Lays out the reminder controls inside an animated visibility block: a chip that asks for the
 * time picker and, while a time is set, a chip that clears it. Both act only through the shared
 * dueMin and pickingTime states, so the caller owns the picker and reacts to those flags.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Alarm
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ReminderSection(
    private val dueMin: MutableState<Int?>,
    private val pickingTime: MutableState<Boolean>,
    private val use24: Boolean,
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(`$this$AnimatedVisibility`: AnimatedVisibilityScope) {
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selection mirrors whether a time is set; tapping only raises pickingTime and leaves
            // dueMin to whatever shows the picker.
            FilterChip(
                selected = dueMin.value != null,
                onClick = { pickingTime.value = true },
                label = { RemindAtLabel(dueMin, use24)() },
                leadingIcon = { Icon(Icons.Outlined.Alarm, null) },
                shape = CircleShape)
            // Clearing sets dueMin to null, which on recomposition removes this chip and deselects
            // the alarm chip.
            if (dueMin.value != null) FilterChip(
                selected = false,
                onClick = { dueMin.value = null },
                label = { Text("Clear") },
                shape = CircleShape,
            )
        }
    }
}
