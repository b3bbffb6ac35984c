/*
 * Pairs three contrast values with labels and hands them, with the shared ThemeConfig, to
 * ContrastSegments inside a full-width segmented button row.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garvolor.app.ui.theme.ThemeConfig

internal class ContrastLevelContent(private val config: ThemeConfig) {
    @Composable
    operator fun invoke() {
        val levels = listOf(
            0.0f to "Standard",
            0.5f to "Medium",
            1.0f to "High",
        )
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            ContrastSegments(levels, config)
        }
    }
}
