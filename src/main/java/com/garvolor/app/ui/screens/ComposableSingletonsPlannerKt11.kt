/*
 * Shows the text Done, and the RowScope receiver lets it fill any row-based content slot.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlannerKt11 {
    @Composable()
    fun RowScope.invoke() {
        androidx.compose.material3.Text(text = "Done")
    }
}
