/*
 * Draws mode.label with a plain Text composable each time the instance is invoked.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Text label for a mode in the planner switcher. */
private class PlannerSwitcherLabel(private val mode: PlannerMode) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(mode.label)
    }
}
