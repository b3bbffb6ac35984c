/*
 * Shows the plain text label Icon in the default text style.
 */
package com.garvolor.app.ui.screens

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlannerKt22 {
    @Composable()
    fun invoke() {
        androidx.compose.material3.Text(text = "Icon")
    }
}
