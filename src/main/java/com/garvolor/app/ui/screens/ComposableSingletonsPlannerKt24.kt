/*
 * Renders the text Daily, taking its style from the surrounding theme.
 */
package com.garvolor.app.ui.screens

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlannerKt24 {
    @Composable()
    fun invoke() {
        androidx.compose.material3.Text(text = "Daily")
    }
}
