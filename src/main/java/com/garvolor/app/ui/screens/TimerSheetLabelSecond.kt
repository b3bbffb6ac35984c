/*
 * Renders the given label as a single Text with default styling.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun TimerSheetLabelSecond(label: String) {
    Text(label)
}
