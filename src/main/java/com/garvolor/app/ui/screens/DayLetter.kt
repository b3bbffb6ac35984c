/*
 * Draws one weekday's narrow letter, centred and in the default locale, coloured to contrast with
 * a selected or unselected circle behind it.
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

internal class DayLetter(private val d: Int, private val on: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = DayOfWeek.of(d).getDisplayName(TextStyle.NARROW, Locale.getDefault()),
                color = if (on) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
