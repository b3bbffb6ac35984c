/*
 * Supplies Liquid tokens through a composition local and draws the glass look with modifiers.
 * LiquidUiTheme builds a LiquidUi from the mode, fonts and accent and provides it to its content.
 * liquidPanel clips to the shape, paints an accent wash and a top sheen behind the content, then
 * adds liquidRim's gradient border.
 */
package com.garvolor.app.ui.liquid

import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Outside any LiquidUiTheme this yields a dark palette with default type. Because it is static, a
 * newly provided value recomposes the whole subtree.
 */
val LocalLiquidUi = staticCompositionLocalOf<LiquidUi> { LiquidUi(LiquidPalette(dark = true), LiquidType()) }

/** Provide Liquid tokens (palette + typography) to the subtree. */
@Composable
fun LiquidUiTheme(
    dark: Boolean,
    headingFont: FontFamily = FontFamily.Default,
    bodyFont: FontFamily = headingFont,
    accent: Color = LiquidColors.accent,
    content: @Composable () -> Unit,
) {
    val ui = LiquidUi(
        palette = LiquidPalette(dark = dark, accent = accent),
        type = LiquidType(headingFont = headingFont, bodyFont = bodyFont),
    )
    CompositionLocalProvider(LocalLiquidUi provides ui, content = content)
}

/**
 * Modifier that gives any container the Liquid glass material:
 *   1. an accent-tint wash
 *   2. a sheen that is brightest at the top and fades out below
 * then clip + hairline rim.
 */
fun Modifier.liquidPanel(
    shape: Shape,
    accent: Color,
    spec: GlassSpec = GlassSpec(),
    isDark: Boolean = true,
): Modifier {
    // Clip comes first so both drawBehind layers stay inside the shape. Wash alpha is (tint +
    // 0.35) times the accent alpha, capped to 0..1, so tint 0.2 with an opaque accent gives 0.55.
    return this
        .clip(shape)
        .drawBehind {
            // 1. Accent wash, scaled by the accent's own alpha.
            drawRect(accent.copy(alpha = ((spec.tint + 0.35f) * accent.alpha).coerceIn(0f, 1f)))
            // 2. Sheen — white at the top, transparent a little past the middle (stronger in light mode).
            val sheenAlpha = spec.sheen * (if (isDark) 0.7f else 1.4f)
            // The gradient runs from the top to 55% of the height and stays transparent below
            // that; sheen 0.3 gives 0.21 white in dark mode and 0.42 in light.
            drawRect(Brush.verticalGradient(listOf(Color.White.copy(alpha = sheenAlpha), Color.Transparent), endY = size.height * 0.55f))
        }
        .liquidRim(shape, spec.rim, isDark)
}

/** Hairline rim: a gradient border, bright at the top-left, faint in the middle, dimmer at the bottom-right. */
fun Modifier.liquidRim(
    shape: Shape,
    rim: Float = 0.55f,
    isDark: Boolean = true,
    width: Dp = 1.dp,
): Modifier {
    val lit = Color.White.copy(alpha = (if (isDark) 0.70f else 0.95f) * rim)
    val mid = Color.White.copy(alpha = 0.06f * rim)
    val dim = Color.White.copy(alpha = (if (isDark) 0.28f else 0.50f) * rim)
    // The default linearGradient runs from the top-left toward the bottom-right; at rim 0.55 in
    // dark mode the stops are 0.385, 0.033 and 0.154 alpha.
    val rimBrush = Brush.linearGradient(listOf(lit, mid, dim))
    return this.then(
        Modifier.border(
            width = width,
            brush = rimBrush,
            shape = shape,
        )
    )
}
