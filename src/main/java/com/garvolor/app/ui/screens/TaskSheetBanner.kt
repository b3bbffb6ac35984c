/*
 * Shows the banner string as one padded label, coloured for text on a secondary container.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Banner text shown in the task sheet. */
@Composable
internal fun TaskSheetBanner(
    banner: String,
) {
    // The 12dp and 8dp padding sits inside this text, so any background the caller draws behind it
    // extends around the words.
    Text(
        banner,
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        style = MaterialTheme.typography.labelLarge,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
    )
}
