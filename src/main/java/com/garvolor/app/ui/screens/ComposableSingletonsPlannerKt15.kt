/*
 * Draws the default clear icon with the description Clear, so screen readers announce the action
 * even though no text sits beside it.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlannerKt15 {
    @Composable()
    fun invoke() {
        androidx.compose.material3.Icon(imageVector = Icons.Default.Clear, contentDescription = "Clear")
    }
}
