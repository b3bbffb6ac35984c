package com.garvolor.app.ui.theme

import androidx.compose.material3.ColorScheme

/** A resolved theme: the light and dark palettes, the brand, and the black flag. */
data class ResolvedTheme(
    val light: ColorScheme,
    val dark: ColorScheme,
    val brand: Brand,
    val black: Boolean,
)
