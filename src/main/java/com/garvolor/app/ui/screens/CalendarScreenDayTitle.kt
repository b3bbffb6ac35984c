/*
 * Renders one day's heading in a lazy list, with text from dayTitle relative to today, a 2dp
 * bottom gap and the h typography style.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class CalendarScreenDayTitle(
    private val day: Long,
    private val today: Long
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Text(
        dayTitle(day, today),
        modifier = Modifier.padding(bottom = 2.dp),
        style = MaterialTheme.typography.titleMedium
    )
    }
}
