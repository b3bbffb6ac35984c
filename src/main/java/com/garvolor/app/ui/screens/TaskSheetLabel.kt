/*
 * Shows the given label as plain text with default styling and no modifier.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Plain label used in the task sheet. */
@Composable
internal fun TaskSheetLabel(
    label: String,
) {
    Text(label)
}
