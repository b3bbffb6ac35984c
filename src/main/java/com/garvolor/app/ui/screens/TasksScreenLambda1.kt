/*
 * Emits the plain "Tasks" text label when the object is invoked.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object TasksScreenLambda1 {
    @Composable
    operator fun invoke() {
        Text("Tasks")
    }
}
