package com.garvolor.app.ui.theme

import R.l0_2

/** A resolved theme: the light and dark palettes, the brand, and the black flag. */
data class ResolvedTheme(
    val light: l0_2,
    val dark: l0_2,
    val brand: Brand,
    val black: Boolean,
)
