/*
 * Collects glass styling settings in one data class where every field has a default, so callers
 * pass only what differs; the defaults leave colours Unspecified, alphas at 1 and blur at zero.
 */
package com.garvolor.app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Glass configuration. */
data class Glass(
    val on: Boolean = false,
    val dark: Boolean = false,
    val panel: Color = Color.Unspecified,
    val chromeAlpha: Float = 1f,
    val sheetAlpha: Float = 1f,
    val blur: Dp = 0.dp,
    val blobs: List<Color> = emptyList(),
    val base: Color = Color.Unspecified,
    val lensing: Boolean = false,
    val reduce: Boolean = false,
) {
    companion object {
        /** All defaults: glass turned off. */
        val Off = Glass()
    }
}
