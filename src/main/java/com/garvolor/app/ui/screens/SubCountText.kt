/*
 * Shows a task's subtask progress as a small done/total label with 8 dp horizontal padding.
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
private fun SubCountText(task: Task) {
    // Counts only the finished subtasks; the total below includes every subtask.
    val done = task.subs.count { it.done }
    val total = task.subs.size
    // With three subtasks, two done, this shows 2/3; an empty list shows 0/0.
    Text(
        text = "$done/$total",
        style = MaterialTheme.typography.labelSmall,
        modifier = Modifier.padding(horizontal = 8.dp)
    )
}
