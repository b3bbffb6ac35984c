/*
 * Adapts the Liquid design tokens to Material 3 so that stock Material components match the glass
 * surfaces. Shapes use fixed radii plus LiquidRadii values. The color scheme maps LiquidPalette
 * roles onto Material roles and fills the rest with fixed colors. The typography mixes LiquidType
 * styles with styles built on the spot. LocalLiquidUiOn is a static composition local that reads
 * false wherever no provider sits above it. The spring helpers share one pair of damping and
 * stiffness settings, and slideSpring fixes a one-pixel visibility threshold for IntOffset
 * animations.
 */
package com.garvolor.app.ui.liquid

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** Local toggle for the Liquid Glass appearance. Off unless provided. */
val LocalLiquidUiOn: ProvidableCompositionLocal<Boolean> =
    staticCompositionLocalOf { false }

/** Liquid shapes — rounded rects, never a fully blown-out pill. */
val LiquidShapes = Shapes(
    extraSmall = RoundedCornerShape(10.dp),
    small = RoundedCornerShape(14.dp),
    medium = RoundedCornerShape(18.dp),
    large = RoundedCornerShape(LiquidRadii.card),
    extraLarge = RoundedCornerShape(LiquidRadii.sheet),
)

/**
 * A Material 3 ColorScheme derived from the same [LiquidPalette] used by the glass surfaces, so any
 * default Material component (dialogs, switches, text fields, snackbars…) is tinted to match the
 * Liquid theme.
 */
fun liquidColorScheme(dark: Boolean): ColorScheme {
    // One palette instance feeds both branches. Page, text, track, card and accent come from it,
    // so these Material roles follow whatever LiquidPalette yields for the mode, while the
    // container, secondary, tertiary and outline roles are fixed per mode.
    val p = LiquidPalette(dark)
    // Each branch takes its inverse surfaces from the opposite mode's LiquidColors page and text
    // values, so inverse elements such as snackbars contrast with the page. surfaceTint is
    // transparent, which stops Material 3 from blending the primary color into elevated surfaces,
    // so elevation shows only through the surfaceContainer tiers. In dark mode onSurfaceVariant
    // and error come from the palette and LiquidColors; in light mode they are fixed colors.
    return if (dark) darkColorScheme(
        primary = p.accent,
        onPrimary = Color.White,
        primaryContainer = Color(0xFF1A3570),
        onPrimaryContainer = Color(0xFFDDE7FF),
        inversePrimary = LiquidColors.accentPressed,
        secondary = Color(0xFFA9B0BA),
        onSecondary = Color(0xFF111316),
        secondaryContainer = Color(0xFF233A6B),
        onSecondaryContainer = Color(0xFFDDE7FF),
        tertiary = Color(0xFF64B6EE),
        onTertiary = Color(0xFF06243A),
        tertiaryContainer = Color(0xFF173A52),
        onTertiaryContainer = Color(0xFFD5ECFF),
        background = p.page,
        onBackground = p.text,
        surface = p.page,
        onSurface = p.text,
        surfaceVariant = p.track,
        onSurfaceVariant = p.sub,
        surfaceTint = Color.Transparent,
        inverseSurface = LiquidColors.pageLight,
        inverseOnSurface = LiquidColors.textLight,
        error = LiquidColors.destructive,
        onError = Color.White,
        errorContainer = Color(0xFF5C1712),
        onErrorContainer = Color(0xFFFFDAD5),
        outline = Color(0xFF6B717B),
        outlineVariant = Color(0xFF2C3036),
        scrim = Color.Black,
        surfaceBright = Color(0xFF2A2E35),
        surfaceDim = p.page,
        surfaceContainerLowest = Color(0xFF08090B),
        surfaceContainerLow = p.card,
        surfaceContainer = Color(0xFF202328),
        surfaceContainerHigh = Color(0xFF262A30),
        surfaceContainerHighest = p.track,
    ) else lightColorScheme(
        primary = p.accent,
        onPrimary = Color.White,
        primaryContainer = Color(0xFFDDE7FF),
        onPrimaryContainer = Color(0xFF0B2A6B),
        inversePrimary = Color(0xFF9DBBFF),
        secondary = Color(0xFF5E636B),
        onSecondary = Color.White,
        secondaryContainer = Color(0xFFD9E4FF),
        onSecondaryContainer = Color(0xFF0B2A6B),
        tertiary = Color(0xFF1E7FBF),
        onTertiary = Color.White,
        tertiaryContainer = Color(0xFFD5ECFF),
        onTertiaryContainer = Color(0xFF06243A),
        background = p.page,
        onBackground = p.text,
        surface = p.page,
        onSurface = p.text,
        surfaceVariant = p.track,
        onSurfaceVariant = Color(0xFF6E737C),
        surfaceTint = Color.Transparent,
        inverseSurface = LiquidColors.pageDark,
        inverseOnSurface = LiquidColors.textDark,
        error = Color(0xFFD9342B),
        onError = Color.White,
        errorContainer = Color(0xFFFFDAD5),
        onErrorContainer = Color(0xFF5C1712),
        outline = Color(0xFF9AA0A8),
        outlineVariant = Color(0xFFDCDFE3),
        scrim = Color.Black,
        surfaceBright = Color.White,
        surfaceDim = Color(0xFFE6E8EC),
        surfaceContainerLowest = Color.White,
        surfaceContainerLow = p.card,
        surfaceContainer = Color(0xFFFAFAFB),
        surfaceContainerHigh = Color(0xFFEEF0F3),
        surfaceContainerHighest = p.track,
    )
}

/** Material 3 Typography built from the Liquid type scale. */
fun liquidTypography(family: FontFamily): Typography {
    // Both font arguments get the same family, so the styles taken from LiquidType and those built
    // by s below all use the family passed in.
    val t = LiquidType(family, family)
    // Builds a style from a size in sp and tracking in em. Line height defaults to size times 1.3,
    // truncated by toInt, so 57 gives 74.1 and then 74sp, 15 gives 19sp and 13 gives 16sp.
    // Tracking scales with size, so -0.02em at 57sp is about -1.14sp.
    fun s(size: Int, weight: FontWeight, track: Float = 0f, line: Int = (size * 1.3f).toInt()) =
        TextStyle(
            fontFamily = family,
            fontWeight = weight,
            fontSize = size.sp,
            letterSpacing = track.em,
            lineHeight = line.sp,
        )
    // Five roles reuse LiquidType styles and override only the line height, which keeps the Liquid
    // sizes and weights for page titles, sheet titles, rows, row subtitles and pills. The other
    // ten come from s, with negative tracking only on the display sizes and headlineMedium.
    return Typography(
        displayLarge = s(57, FontWeight.Bold, -0.02f),
        displayMedium = s(45, FontWeight.Bold, -0.02f),
        displaySmall = s(36, FontWeight.Bold, -0.01f),
        headlineLarge = t.pageTitle.copy(lineHeight = 40.sp),
        headlineMedium = s(28, FontWeight.Bold, -0.01f),
        headlineSmall = s(24, FontWeight.SemiBold, 0.0f),
        titleLarge = t.sheetTitle.copy(lineHeight = 26.sp),
        titleMedium = s(17, FontWeight.SemiBold, 0.0f),
        titleSmall = s(15, FontWeight.SemiBold, 0.0f),
        bodyLarge = t.row.copy(lineHeight = 22.sp),
        bodyMedium = s(15, FontWeight.Normal, 0.0f),
        bodySmall = t.rowSub.copy(lineHeight = 18.sp),
        labelLarge = t.pill.copy(lineHeight = 20.sp),
        labelMedium = s(13, FontWeight.Medium, 0.0f),
        labelSmall = s(12, FontWeight.Medium, 0.0f),
    )
}

/** Spring for moving content; [gentle] gives a softer, slower settle. */
fun <T> moveSpring(gentle: Boolean = false, visibilityThreshold: T? = null): FiniteAnimationSpec<T> =
    if (gentle) spring(dampingRatio = 0.8f, stiffness = 300f, visibilityThreshold = visibilityThreshold)
    else spring(dampingRatio = 0.9f, stiffness = 420f, visibilityThreshold = visibilityThreshold)

/** [moveSpring] for slide transitions, settling to the pixel. */
fun slideSpring(gentle: Boolean = false): FiniteAnimationSpec<IntOffset> =
    moveSpring(gentle, IntOffset(1, 1))
