/*
 * Bundles four named brand colours into one comparable, copyable data value.
 */
package com.garvolor.app.ui.theme

import androidx.compose.ui.graphics.Color

data class Brand(
    val deep: Color,
    val vivid: Color,
    val sky: Color,
    val ice: Color,
)
