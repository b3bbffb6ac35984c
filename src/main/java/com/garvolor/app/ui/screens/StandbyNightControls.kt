/*
 * Renders a vertical pair of circular buttons on the standby screen. One flips the night setting
 * through Repo, and the other calls the exit callback. The receiver means it can only be called
 * inside animated visibility content.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LightMode
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Settings

@Composable
internal fun AnimatedVisibilityScope.StandbyNightControls(
    settings: State<Settings>,
    palette: StandbyPalette,
    onExit: () -> Unit
) {
    // Keyed on the State object and not its value, and settings.value is read only at click time,
    // so the lambda always toggles the latest setting without being recreated.
    val onToggleNight = remember(settings) {
        { Repo.setStandbyNight(!settings.value.standbyNight) }
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconButton(
            onClick = onToggleNight,
            modifier = Modifier.clip(CircleShape).background(palette.card)
        ) {
            Icon(
                if (settings.value.standbyNight) Icons.Rounded.LightMode else AppIcons.darkMode(),
                "Night mode",
                tint = palette.text
            )
        }
        IconButton(
            onClick = onExit,
            modifier = Modifier.clip(CircleShape).background(palette.card)
        ) {
            Icon(AppIcons.exit(), "Exit StandBy", tint = palette.text)
        }
    }
}
