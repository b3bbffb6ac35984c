/*
 * Draws the default close icon with no content description, so accessibility services treat it as
 * decorative unless the enclosing control gives a label.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlannerKt12 {
    @Composable()
    fun invoke() {
        androidx.compose.material3.Icon(imageVector = Icons.Default.Close, contentDescription = null)
    }
}
