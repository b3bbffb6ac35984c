/*
 * Draws one Look's label inside a segmented button, held to a single line in the label-medium
 * style.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garvolor.app.focus.Look

@Composable
internal fun LookLabelContent(look: Look) {
    Text(
        look.label,
        maxLines = 1,
        style = MaterialTheme.typography.labelMedium
    )
}
