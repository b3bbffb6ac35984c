/*
 * Shows a task's project as a small label prefixed with @, padded 8 dp on each side.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Task

@Composable
private fun ProjectText(task: Task) {
    // A project named work renders as @work.
    Text(
        text = "@${task.project}",
        style = MaterialTheme.typography.labelSmall,
        modifier = Modifier.padding(horizontal = 8.dp)
    )
}
