/*
 * Fills a stopwatch button's content inside a row. While the stopwatch runs it shows a flag icon
 * and "Lap"; otherwise it shows a reset icon and "Reset", with a 6 dp gap between icon and text.
 * The icon has no content description, and the text next to it names the action.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Flag
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.timer.Stopwatch

@Composable
internal fun RowScope.StopwatchLapButton(stopwatch: Stopwatch) {
    Icon(
        if (stopwatch.running) Icons.Rounded.Flag else AppIcons.reset(),
        contentDescription = null,
    )
    Spacer(Modifier.width(6.dp))
    Text(if (stopwatch.running) "Lap" else "Reset")
}
