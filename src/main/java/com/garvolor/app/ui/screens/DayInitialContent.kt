/*
 * Shows one centred weekday letter as a chip label. day is an ISO day-of-week number, 1 for Monday
 * through 7 for Sunday, and DayOfWeek.of throws for any other value. on switches the text to
 * onPrimary for use over a primary-coloured fill.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

internal class DayInitialContent(
    private val day: Int,
    private val on: Boolean,
    ) {
    @Composable
    operator fun invoke() {
      Box(contentAlignment = Alignment.Center) {
        Text(
          DayOfWeek.of(day).getDisplayName(TextStyle.NARROW, Locale.getDefault()),
          color = if (on) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
          fontWeight = FontWeight.Medium,
        )
      }
    }
}
