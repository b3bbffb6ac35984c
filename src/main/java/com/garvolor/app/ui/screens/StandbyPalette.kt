/*
 * Holds the six colours the standby screens draw with, either as a fixed preset or built at
 * runtime by from, which always uses white text and takes subtext from dark at 80% alpha.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import com.garvolor.app.ui.theme.Brand

/**
 * Colours used by the standby screens.
 */
data class StandbyPalette(
    val accent: Color,
    val accent2: Color,
    val text: Color,
    val subtext: Color,
    val card: Color,
    val track: Color,
) {
    /**
     * Presets are shared immutable values; copy can make variants without changing them.
     */
    companion object {
        /**
         * Blue pairs a blue accent with a light cyan accent2.
         */
        val Blue = StandbyPalette(
            accent = Color(0xFF3D7BFF),
            accent2 = Color(0xFF7FE3FF),
            text = Color.White,
            subtext = Color(0xFF8FA0C8),
            card = Color(0xFF0E1628),
            track = Color(0xFF1C2742),
        )

        /**
         * Night keeps every colour red, and its text equals accent2 rather than white.
         */
        val Night = StandbyPalette(
            accent = Color(0xFFB3261E),
            accent2 = Color(0xFFE5483B),
            text = Color(0xFFE5483B),
            subtext = Color(0xFF8A2A22),
            card = Color(0xFF140404),
            track = Color(0xFF2A0A08),
        )

        /** Builds a palette from a brand's colours and a dark colour scheme. */
        fun from(b: Brand, dark: ColorScheme): StandbyPalette = StandbyPalette(
            accent = b.vivid,
            accent2 = b.ice,
            text = Color.White,
            subtext = dark.onSurfaceVariant.copy(alpha = 0.8f),
            card = dark.surfaceContainerLowest,
            track = dark.surfaceContainerLow,
        )
    }
}
