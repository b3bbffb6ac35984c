/*
 * Renders the parsed quick-add text as a horizontally scrolling row of rounded chips, one for each
 * field that was set, and draws nothing for a null result. Every chip comes from the private Pill,
 * so all entries share its shape, colour and text style.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.alarm.Reminders
import com.garvolor.app.data.Parsed
import com.garvolor.app.data.Repeat
import com.garvolor.app.ui.components.dueLabel
import com.garvolor.app.ui.components.is24h

/** Chip row previewing what the quick-add text parsed to: due date/time, repeat, priority, @project and #tags. */
@Composable
fun ParsedPills(parsed: Parsed?) {
    if (parsed == null) return
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(start = 4.dp, top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        parsed.due?.let {
            val t = dueLabel(it.toLong())
            // If dueLabel gives null, the chip holds only the time part; with no dueMin it holds
            // only the label.
            val text = (t ?: "") + if (parsed.dueMin != null) " · ${Reminders.hm(parsed.dueMin!!, is24h())}" else ""
            Pill(text)
        }
        if (parsed.repeat != Repeat.None) Pill("↻ ${repeatLabel(parsed.repeat, parsed.repeatDays)}")
        // Priority 1 gets no chip; 2 reads High and every other value reads Low.
        if (parsed.priority != 1) Pill(if (parsed.priority == 2) "High priority" else "Low priority")
        if (parsed.project.isNotEmpty()) Pill("@${parsed.project}")
        // One chip per tag in list order; an empty list adds none.
        parsed.tags.forEach { Pill("#$it") }
    }
}

@Composable
private fun Pill(text: String) {
    Surface(
        shape = CircleShape,
        color = MaterialTheme.colorScheme.secondaryContainer
    ) {
        Text(
            text,
            Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelMedium
        )
    }
}
