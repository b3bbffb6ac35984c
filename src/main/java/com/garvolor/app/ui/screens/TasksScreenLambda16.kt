/*
 * Emits the "Tags" text label when the object is invoked from composable code.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object TasksScreenLambda16 {
    @Composable
    operator fun invoke() {
        Text("Tags")
    }
}
