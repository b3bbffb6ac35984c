/*
 * Shows a task count as done over total in the palette's text color at 20sp; for example, 3 and 5
 * give "3/5".
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** Label for done/total tasks. */
internal class TasksWidgetLabel(
    private val done: Int,
    private val total: Int,
    private val palette: StandbyPalette,
) {
    @Composable
    operator fun invoke() {
        Text("$done/$total", color = palette.text, fontSize = 20.sp)
    }
}
