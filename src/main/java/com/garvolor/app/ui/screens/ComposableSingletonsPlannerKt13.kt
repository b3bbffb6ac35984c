/*
 * Draws a back arrow with the description Back, and the auto-mirrored variant flips direction in
 * right-to-left layouts.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlannerKt13 {
    @Composable()
    fun invoke() {
        androidx.compose.material3.Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
