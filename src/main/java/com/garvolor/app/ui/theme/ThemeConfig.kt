package com.garvolor.app.ui.theme

/**
 * The complete theming configuration. [seed] is an ARGB color int.
 */
data class ThemeConfig(
    val mode: ThemeMode = ThemeMode.System,
    val source: ColorSource = ColorSource.Seed,
    val seed: Int = 0xFF1E88A8.toInt(),
    val style: PaletteStyle = PaletteStyle.TonalSpot,
    val contrast: Float = 0f,
    val glass: Boolean = false,
    val glassStrength: GlassStrength = GlassStrength.Standard,
    val glassTint: Boolean = true,
)
