/*
 * Shows a single line of text naming what search covers: tasks, events, notes and habits.
 */
package com.garvolor.app.ui.screens

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlannerKt14 {
    @Composable()
    fun invoke() {
        androidx.compose.material3.Text(text = "Search tasks, events, notes, habits")
    }
}
