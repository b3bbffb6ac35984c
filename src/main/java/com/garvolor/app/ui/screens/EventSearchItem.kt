/*
 * Shows the event at a given index as a search row with its title and a date-and-location line,
 * and calls onEvent when tapped.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garvolor.app.data.Event
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class EventSearchItem(private val items: List<Event>, private val onEvent: (Event) -> Unit) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val e = items[index]
        // start counts days from 1970-01-01, so start 0 formats as "Thu, Jan 1" in an English
        // locale, and a blank location adds no suffix.
        val d = LocalDate.ofEpochDay(e.start)
        val ctx =
            d.format(DateTimeFormatter.ofPattern("EEE, MMM d")) +
                if (e.location.isNotBlank()) " · ${e.location}" else ""
        SearchRow(e.title, ctx, { onEvent(e) })
    }
}
