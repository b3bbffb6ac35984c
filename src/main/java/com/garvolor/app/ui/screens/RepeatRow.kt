/*
 * Shows a task's repeat rule as a 12 dp icon beside a small text label in a vertically centered,
 * horizontally padded row.
 */
package com.garvolor.app.ui.screens

import P.a_2
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Task

@Composable
private fun RepeatRow(task: Task) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 8.dp)) {
        // With null as content description, screen readers rely on the text alone.
        Icon(
            a_2.u(), null,
            modifier = Modifier.size(12.dp)
        )
        Spacer(Modifier.width(4.dp))
        // repeatLabel gets both the repeat setting and the chosen days.
        Text(repeatLabel(task.repeat, task.repeatDays), style = MaterialTheme.typography.labelSmall)
    }
}
