/*
 * Hosts the settings screen and wires its two callbacks to the shared flags.
 */
package com.garvolor.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garvolor.app.ui.screens.SettingsScreen

internal class SettingsGlassLambda(
    private val showSettingsDelegate: MutableState<Boolean>,
    private val showAccountDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Both handlers are remembered without keys, so they keep the delegates captured on first
        // composition. Closing only clears the settings flag and leaves the account flag as it is.
        val onCloseSettings: Function0<Unit> = remember<Function0<Unit>>(
            calculation = {
                object : Function0<Unit> {
                    operator override fun invoke() {
                        showSettingsDelegate.value = false
                    }
                }
            },
        )
        // Opening the account sets its flag without closing settings, so both flags can be true at
        // once.
        val onOpenAccount: Function0<Unit> = remember<Function0<Unit>>(
            calculation = {
                object : Function0<Unit> {
                    operator override fun invoke() {
                        showAccountDelegate.value = true
                    }
                }
            },
        )
        SettingsScreen(onCloseSettings = onCloseSettings, onOpenAccount = onOpenAccount)
    }
}
