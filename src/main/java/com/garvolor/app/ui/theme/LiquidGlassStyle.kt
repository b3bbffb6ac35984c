/*
 * Derives the blur radius and tint opacity for a glass surface from inputs clamped to 0..1. Both
 * results scale linearly with the clamped materialize value, so the effect grows from nothing as
 * the glass appears. For example, density 0.5 at full materialize gives a tint opacity of 0.5 *
 * 0.4 + 0.03 = 0.23, unless minTint is higher.
 */
package com.garvolor.app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import kotlin.math.max

/**
 * Tunables for a liquid glass effect: frosted blur, a color tint and a bright edge
 * highlight (the rim).
 *
 * The tint is not tied to the blur: it is applied as a separate, light [tintAmount]
 * overlay while the blur follows [density], so the background reads blurred without
 * going dark.
 */
data class LiquidGlassStyle(
    /** Translucency, 0 crisp..1 heavy glass. Drives the blur radius and the tint amount. */
    val density: Float = 0.5f,
    /** Refraction amount (the fluid "liquid" warp). */
    val refraction: Float = 1.0f,
    /** Color tint blended over the blurred backdrop ([Color.Unspecified] = adaptive). */
    val tint: Color = Color.Unspecified,
    /** Whether this sits on a dark background; picks the adaptive tint. */
    val dark: Boolean = true,
    /** Chromatic dispersion amount. */
    val dispersion: Float = 1f,
    /** Edge rim-highlight brightness. */
    val rim: Float = 1f,
    /** Minimum tint floor. */
    val minTint: Float = 0f,
    /** Color saturation of the refracted backdrop. */
    val saturation: Float = 1f,
    /** Light direction in degrees. */
    val lightAngle: Float = -120f,
    /** Shadow strength. */
    val shadow: Float = 0.45f,
    /** Materialization 0→1: scales the blur and the tint as the glass appears. */
    val materialize: Float = 1f,
) {
    /**
     * A specified tint is forced opaque, so its strength comes only from tintAmount. When no tint
     * is specified, a fixed opaque color is chosen by dark.
     */
    internal val baseTint: Color get() = if (tint.isSpecified) tint.copy(alpha = 1f)
    else if (dark) Color(0xFF101A24) else Color(0xFFF7F9FB)

    /** [density] clamped to 0..1. */
    internal val d get() = density.coerceIn(0f, 1f)
    /** [materialize] clamped to 0..1. */
    internal val m get() = materialize.coerceIn(0f, 1f)

    /**
     * Blur radius in dp (scales with [m]). Crisp (density 0) → ~0.6dp; heavy (density 1) → ~23dp.
     */
    val blurDp: Float
        get() {
            // Below density 0.35 the floor makes the curve linear; above it, the curve is
            // quadratic. For example, d 0.2 gives 0.6 + 0.2 * 23 * 0.35 = 2.21dp, d 0.5 gives 0.6
            // + 5.75 = 6.35dp, and d 1 gives 23.6dp, all times m.
            return m * (0.6f + d * 23f * d.coerceAtLeast(0.35f))
        }

    /**
     * Opacity of the tint overlay, scales with [m] so the glass fades in with the
     * materialization. Denser → more tint, floored by [minTint].
     */
    val tintAmount: Float
        get() = m * max(minTint, d * 0.4f + 0.03f).coerceIn(0f, 1f)
}
