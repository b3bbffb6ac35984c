/*
 * Shows the plain text label Habit with no style overrides.
 */
package com.garvolor.app.ui.screens

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlannerKt23 {
    @Composable()
    fun invoke() {
        androidx.compose.material3.Text(text = "Habit")
    }
}
