/*
 * Renders one segment's caption of the clock mode switch as plain text.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ClockModeSwitchLabel(label: String) {
    Text(label)
}
