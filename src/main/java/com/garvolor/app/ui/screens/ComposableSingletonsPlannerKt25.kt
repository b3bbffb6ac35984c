/*
 * Renders the text Weekly goal using the ambient text style and colour.
 */
package com.garvolor.app.ui.screens

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlannerKt25 {
    @Composable()
    fun invoke() {
        androidx.compose.material3.Text(text = "Weekly goal")
    }
}
