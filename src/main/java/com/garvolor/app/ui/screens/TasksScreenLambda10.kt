/*
 * Emits the "No time" text label through the object's invoke operator.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object TasksScreenLambda10 {
    @Composable
    operator fun invoke() {
        Text("No time")
    }
}
