/*
 * Shows two StandBy switches, Auto StandBy and Night mode. Their checked states come from
 * settingsDelegate, and their changes go straight to Repo through the companion helpers. Each
 * switch's change handler is remembered once, with no keys.
 */
package com.garvolor.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Settings

internal class StandbyToggles(private val settingsDelegate: State<Settings>) {
    /**
     * These helpers touch no instance field, so the lambdas that call them capture nothing from
     * this object.
     */
    companion object {
        private fun setStandbyNight(enabled: Boolean) {
            Repo.setStandbyNight(enabled)
        }

        private fun setAutoStandby(enabled: Boolean) {
            Repo.setAutoStandby(enabled)
        }
    }

    @Composable
    operator fun invoke() {
        val value = this.settingsDelegate.value.autoStandby
        val run = remember { { enabled: Boolean -> setAutoStandby(enabled) } }

        ToggleRow(
            title = "Auto StandBy",
            description = "Open StandBy when Cobalt is open, charging and turned sideways",
            checked = value,
            onCheckedChange = run,
        )

        val value3 = this.settingsDelegate.value.standbyNight
        // Remembered apart from the Auto StandBy handler.
        val run2 = remember { { enabled: Boolean -> setStandbyNight(enabled) } }

        ToggleRow(
            title = "Night mode",
            description = "Dim red StandBy colours for dark rooms",
            checked = value3,
            onCheckedChange = run2,
        )
    }
}
