/*
 * The app's fixed colours: the Cobalt brand ramp and the bundled light and dark schemes that
 * ThemeEngine falls back to and the theme's locals default to.
 */
package com.garvolor.app.ui.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

val CobaltDeep = Color(0xFF071E6B)

val Cobalt = Color(0xFF1F5BFF)

val CobaltSky = Color(0xFF4FA8FF)
val CobaltIce = Color(0xFF7FE3FF)

/**
 * Slots not named here take the library's light defaults. Background and surface share one value,
 * and so do onBackground and onSurface.
 */
val LightColors = lightColorScheme(
    primary = Color(0xFF1F55E0),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFDBE3FF),
    onPrimaryContainer = Color(0xFF00174B),
    inversePrimary = Color(0xFFB4C5FF),
    secondary = Color(0xFF4E5D85),
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFD9E2FF),
    onSecondaryContainer = Color(0xFF0A1A3D),
    tertiary = Color(0xFF00658E),
    onTertiary = Color.White,
    tertiaryContainer = Color(0xFFC7E7FF),
    onTertiaryContainer = Color(0xFF001E2E),
    background = Color(0xFFF8F9FF),
    onBackground = Color(0xFF191B23),
    surface = Color(0xFFF8F9FF),
    onSurface = Color(0xFF191B23),
    surfaceVariant = Color(0xFFDFE2F0),
    onSurfaceVariant = Color(0xFF444752),
    error = Color(0xFFBA1A1A),
    onError = Color.White,
    errorContainer = Color(0xFFFFDAD6),
    onErrorContainer = Color(0xFF410002),
    outline = Color(0xFF747784),
    outlineVariant = Color(0xFFC4C6D4),
    surfaceContainer = Color(0xFFEBEEF9),
    surfaceContainerHigh = Color(0xFFE5E8F4),
    surfaceContainerHighest = Color(0xFFDFE2EE),
    surfaceContainerLow = Color(0xFFF1F3FD),
    surfaceContainerLowest = Color(0xFFFFFFFF),
)

/**
 * Unnamed slots take the library's dark defaults. Surface equals background here, and
 * outlineVariant reuses the surfaceVariant value.
 */
val DarkColors = darkColorScheme(
    primary = Color(0xFFB4C5FF),
    onPrimary = Color(0xFF002A78),
    primaryContainer = Color(0xFF1A44C2),
    onPrimaryContainer = Color(0xFFDBE3FF),
    inversePrimary = Color(0xFF1F55E0),
    secondary = Color(0xFFB8C6F2),
    onSecondary = Color(0xFF213057),
    secondaryContainer = Color(0xFF37466F),
    onSecondaryContainer = Color(0xFFD9E2FF),
    tertiary = Color(0xFF84CFFF),
    onTertiary = Color(0xFF00344C),
    tertiaryContainer = Color(0xFF004C6C),
    onTertiaryContainer = Color(0xFFC7E7FF),
    background = Color(0xFF0D1220),
    onBackground = Color(0xFFE1E2EE),
    surface = Color(0xFF0D1220),
    onSurface = Color(0xFFE1E2EE),
    surfaceVariant = Color(0xFF444752),
    onSurfaceVariant = Color(0xFFC4C6D4),
    error = Color(0xFFFFB4AB),
    onError = Color(0xFF690005),
    errorContainer = Color(0xFF93000A),
    onErrorContainer = Color(0xFFFFDAD6),
    outline = Color(0xFF8E909E),
    outlineVariant = Color(0xFF444752),
    surfaceContainer = Color(0xFF191F2E),
    surfaceContainerHigh = Color(0xFF232939),
    surfaceContainerHighest = Color(0xFF2E3444),
    surfaceContainerLow = Color(0xFF151A29),
    surfaceContainerLowest = Color(0xFF080C18),
)
