/*
 * Draws the narrow localized name of one weekday, centred in a Box, for the alarm sheet's day
 * selector.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun AlarmSheetDayLabel(day: Int, on: Boolean) {
    Box(Modifier, contentAlignment = Alignment.Center) {
        // day must be between 1 (Monday) and 7, or DayOfWeek.of throws. Selected days use
        // onPrimary, the colour meant for content on primary, and all other days use
        // onSurfaceVariant.
        Text(java.time.DayOfWeek.of(day).getDisplayName(java.time.format.TextStyle.NARROW, java.util.Locale.getDefault()),
            color = if (on) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Medium)
    }
}
