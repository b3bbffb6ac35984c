/*
 * Picks the button's icon from the shared mode state: Add in mode 1 and Notifications in every
 * other mode, matching onFabClick's split. The description names what a tap adds: "New timer" in
 * mode 1 and "New alarm" in every other mode.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

// Icon inside the floating action button, chosen by the current mode.
internal class AlarmsScreenFabIcon(
    private val modeState: State<Int>,
) {
    @Composable
    operator fun invoke() {
        if (AlarmsScreenFab.screenModeOf(modeState) == 1) {
            Icon(Icons.Filled.Add, contentDescription = "New timer")
        } else {
            Icon(Icons.Filled.Notifications, contentDescription = "New alarm")
        }
    }
}
