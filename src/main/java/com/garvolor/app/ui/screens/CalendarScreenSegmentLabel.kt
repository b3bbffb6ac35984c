/*
 * Shows a calendar view's label as text limited to one line.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class CalendarScreenSegmentLabel(
    private val view: CalView
) {
    @Composable
    operator fun invoke() {
        Text(view.label, maxLines = 1)
    }
}
