/*
 * Builds one sentence telling when a repeating task comes back, wrapping repeatLabel's text for
 * the repeat mode and days.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Repeat

/** Explains how a repeating task comes back after completion. */
@Composable
internal fun AnimatedVisibilityScope.TaskSheetRepeatText(
    repeat: Repeat,
    repeatDays: List<Int>,
) {
    // Days are sorted before repeatLabel gets them, so the order they were picked in does not
    // change the wording; the label is lowercased to fit mid-sentence.
    Text(
        "When you complete it, it comes back " + repeatLabel(repeat, repeatDays.sorted()).lowercase() + ".",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.padding(top = 8.dp)
    )
}
