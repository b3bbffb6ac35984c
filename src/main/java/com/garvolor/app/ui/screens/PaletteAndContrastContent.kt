/*
 * Lays out a "Palette style" section and a "Contrast" section, each given content that shares the
 * same ThemeConfig, in a column spaced by 14 dp.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Contrast
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.garvolor.app.ui.theme.ThemeConfig

internal class PaletteAndContrastContent(private val config: ThemeConfig) {
    @Composable
    operator fun invoke() {
        // Column with 14dp spacing
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Section(
                title = "Palette style",
                icon = Icons.Rounded.Palette,
            ) { PaletteStyleContent(config) }

            Section(
                title = "Contrast",
                icon = Icons.Rounded.Contrast,
            ) { ContrastLevelContent(config)() }
        }
    }
}
