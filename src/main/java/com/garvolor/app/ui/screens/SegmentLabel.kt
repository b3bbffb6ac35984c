/*
 * Renders one segment's label string as single-line text.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class SegmentLabel(private val label: String) {
    @Composable
    operator fun invoke() {
        // Single-line text
        Text(label, maxLines = 1)
    }
}
