/*
 * Shows a pause icon while the timer runs and a play icon otherwise, with a matching spoken
 * description.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.garvolor.app.timer.CdTimer

@Composable
internal fun TimerToggleIcon(timer: CdTimer) {
    Icon(
        if (timer.running) AppIcons.pause() else AppIcons.play(),
        contentDescription = if (timer.running) "Pause" else "Start",
    )
}
