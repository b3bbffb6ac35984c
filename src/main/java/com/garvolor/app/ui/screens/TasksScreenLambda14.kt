/*
 * Emits the "Project" text label when the object is invoked as a composable.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object TasksScreenLambda14 {
    @Composable
    operator fun invoke() {
        Text("Project")
    }
}
