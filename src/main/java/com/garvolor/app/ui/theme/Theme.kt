/*
 * Builds the app's Material 3 theme from fixed light and dark color schemes, a typography derived
 * from the library defaults, and composition locals for brand, dark scheme and darkness.
 * CobaltTheme reads the settings flow and the system night bit to decide darkness. It then
 * resolves a light and dark pair from the chosen theme, picks one half, and passes it through
 * rememberGlass. Every listed color is animated toward rememberGlass's result before MaterialTheme
 * receives it. The animation helpers must run unconditionally and in the same order on every
 * composition, because each color owns its own animation state.
 */
package com.garvolor.app.ui.theme

import android.content.res.Configuration
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garvolor.app.data.Repo

/**
 * Library default typography. Each style below copies one entry from it, so size, line height and
 * every property not overridden stay at the default.
 */
private val base = Typography()

/**
 * Styles not listed here keep the base values unchanged.
 */
val CobaltTypography = Typography(
    displayLarge = base.displayLarge.copy(
        fontWeight = FontWeight.Light,
        letterSpacing = (-1).sp,
    ),
    displayMedium = base.displayMedium.copy(
        fontWeight = FontWeight.Normal,
        letterSpacing = (-0.5).sp,
    ),
    displaySmall = base.displaySmall.copy(
        fontWeight = FontWeight.Medium,
    ),
    headlineLarge = base.headlineLarge.copy(
        fontWeight = FontWeight.Bold,
    ),
    headlineMedium = base.headlineMedium.copy(
        fontWeight = FontWeight.Bold,
    ),
    headlineSmall = base.headlineSmall.copy(
        fontWeight = FontWeight.SemiBold,
    ),
    titleLarge = base.titleLarge.copy(
        fontWeight = FontWeight.SemiBold,
    ),
    titleMedium = base.titleMedium.copy(
        fontWeight = FontWeight.SemiBold,
    ),
    titleSmall = base.titleSmall.copy(
        fontWeight = FontWeight.SemiBold,
    ),
    labelLarge = base.labelLarge.copy(
        fontWeight = FontWeight.SemiBold,
    ),
    labelSmall = base.labelSmall.copy(
        fontSize = 12.sp,
    ),
)

val CobaltShapes = UiShapes

/**
 * These are static locals, so changing a provided value recomposes the whole subtree under the
 * provider, not only the readers. The lambdas give the values seen with no CobaltTheme above; for
 * example, LocalIsDark then reads false.
 */
val LocalBrand = staticCompositionLocalOf { ClassicBrand }
val LocalDarkScheme = staticCompositionLocalOf { DarkColors }
val LocalIsDark = staticCompositionLocalOf { false }

/**
 * This style sits outside CobaltTypography and sets only weight and a tight -2 sp spacing, leaving
 * size and font unspecified.
 */
val ClockStyle = TextStyle(
    fontWeight = FontWeight.Light,
    letterSpacing = (-2).sp,
)

/**
 * When forceDark is set, the tree is dark whatever the saved theme mode or the system says.
 */
@Composable
fun CobaltTheme(forceDark: Boolean = false, content: @Composable () -> Unit) {
    val context = LocalContext.current
    // collectAsState with no initial value reads the StateFlow's current value, so the first frame
    // already uses saved settings. Any later settings change recomposes this theme.
    val settings by Repo.settings.collectAsState()
    val theme = settings.theme
    // For example, uiMode 0x21 masked with 0x30 gives 0x20, which equals UI_MODE_NIGHT_YES, so
    // systemDark is true. A uiMode of 0x11 gives 0x10 and false.
    val systemDark = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
    // Forcing dark wins over the configured mode.
    val isDark = forceDark || when (theme.mode) {
        // System mode follows the device, and a night-mode switch arrives as a recomposition
        // through LocalConfiguration.
        ThemeMode.System -> systemDark
        ThemeMode.Light -> false
        // Black also yields true, so it uses the dark half of the resolved pair.
        ThemeMode.Dark, ThemeMode.Black -> true
    }
    val configuration = LocalConfiguration.current
    val xmasActive = Xmas.rememberActive()
    // The pair is resolved again only when theme, uiMode, context or the seasonal flag changes.
    // isDark is not a key because the result carries both light and dark, so toggling it only
    // switches the pick below without resolving again.
    val resolved = remember(theme, configuration.uiMode, context, xmasActive) {
        xmas(ThemeEngine.resolve(context, theme), xmasActive)
    }
    val targetColors = if (isDark) resolved.dark else resolved.light
    // rememberGlass receives the chosen scheme and returns the value for LocalGlass plus the
    // scheme that gets animated. Its output, not targetColors, is what reaches MaterialTheme.
    val (glass, glassScheme) = rememberGlass(theme, targetColors, isDark)
    val animated = animateColorScheme(glassScheme)
    // LocalDarkScheme always receives the dark half, even while the light one is shown.
    // LocalIsDark is true whenever forceDark is set.
    CompositionLocalProvider(
        LocalGlass provides glass,
        LocalBrand provides resolved.brand,
        LocalDarkScheme provides resolved.dark,
        LocalIsDark provides isDark,
    ) {
        // The content, wrapped by xmasWrap, runs inside MaterialTheme, so it sees the animated
        // scheme and all the locals provided above.
        MaterialTheme(
            colorScheme = animated,
            typography = CobaltTypography,
            shapes = CobaltShapes,
            content = xmasWrap(content),
        )
    }
}

// Colors not listed here are taken from the target without animation.
@Composable
private fun animateColorScheme(target: ColorScheme): ColorScheme {
    // One 450 ms tween serves every color. If the target changes mid-animation, the new animation
    // starts from the current animated value rather than jumping.
    val animSpec = tween<Color>(450)
    // Each call holds its own animation state, tied to its call position, so these calls must stay
    // unconditional and in a fixed order. On first composition every color starts at its target,
    // so nothing animates until a later change.
    return target.copy(
        primary = animateSchemeColor(target.primary, animSpec),
        onPrimary = animateSchemeColor(target.onPrimary, animSpec),
        primaryContainer = animateSchemeColor(target.primaryContainer, animSpec),
        onPrimaryContainer = animateSchemeColor(target.onPrimaryContainer, animSpec),
        inversePrimary = animateSchemeColor(target.inversePrimary, animSpec),
        secondary = animateSchemeColor(target.secondary, animSpec),
        onSecondary = animateSchemeColor(target.onSecondary, animSpec),
        secondaryContainer = animateSchemeColor(target.secondaryContainer, animSpec),
        onSecondaryContainer = animateSchemeColor(target.onSecondaryContainer, animSpec),
        tertiary = animateSchemeColor(target.tertiary, animSpec),
        onTertiary = animateSchemeColor(target.onTertiary, animSpec),
        tertiaryContainer = animateSchemeColor(target.tertiaryContainer, animSpec),
        onTertiaryContainer = animateSchemeColor(target.onTertiaryContainer, animSpec),
        background = animateSchemeColor(target.background, animSpec),
        onBackground = animateSchemeColor(target.onBackground, animSpec),
        surface = animateSchemeColor(target.surface, animSpec),
        onSurface = animateSchemeColor(target.onSurface, animSpec),
        surfaceVariant = animateSchemeColor(target.surfaceVariant, animSpec),
        onSurfaceVariant = animateSchemeColor(target.onSurfaceVariant, animSpec),
        outline = animateSchemeColor(target.outline, animSpec),
        outlineVariant = animateSchemeColor(target.outlineVariant, animSpec),
        error = animateSchemeColor(target.error, animSpec),
        onError = animateSchemeColor(target.onError, animSpec),
        errorContainer = animateSchemeColor(target.errorContainer, animSpec),
        onErrorContainer = animateSchemeColor(target.onErrorContainer, animSpec),
        surfaceDim = animateSchemeColor(target.surfaceDim, animSpec),
        surfaceContainerLowest = animateSchemeColor(target.surfaceContainerLowest, animSpec),
        surfaceContainerHigh = animateSchemeColor(target.surfaceContainerHigh, animSpec),
        surfaceContainerHighest = animateSchemeColor(target.surfaceContainerHighest, animSpec),
        surfaceContainerLow = animateSchemeColor(target.surfaceContainerLow, animSpec),
    )
}

/**
 * Returns the color for the current frame, which reaches target 450 ms after a change. The label
 * only names the animation in tooling.
 */
@Composable
private fun animateSchemeColor(target: Color, animSpec: AnimationSpec<Color>): Color {
    return animateColorAsState(target, animSpec, label = "scheme").value
}
