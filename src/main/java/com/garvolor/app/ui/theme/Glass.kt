/*
 * Collects glass styling settings in one data class where every field has a default, so callers
 * pass only what differs; the defaults leave colours Unspecified, alphas at 1 and blur at zero.
 * The top-level helpers below draw the glass look with Haze when LocalGlass is on and leave the
 * plain Material look when it is off.
 */
package com.garvolor.app.ui.theme

import android.os.Build
import android.view.WindowManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.FloatingActionButtonElevation
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState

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

/** The glass configuration CobaltTheme provides; off when no theme is above. */
val LocalGlass = staticCompositionLocalOf { Glass.Off }

/** Bottom space taken by the floating glass tab bar, which scrolling content pads by. */
val LocalTabBarInset = staticCompositionLocalOf { 0.dp }

/**
 * With the glass option on, builds the Glass for [scheme] (strength from the theme, panel tinted
 * by the scheme or neutral) and returns the scheme with clear background and surface, so the sea
 * backdrop shows through, and translucent containers. Otherwise Glass.Off and [scheme] unchanged.
 */
@Composable
fun rememberGlass(theme: ThemeConfig, scheme: ColorScheme, isDark: Boolean): Pair<Glass, ColorScheme> =
    remember(theme.glass, theme.glassStrength, theme.glassTint, scheme, isDark) {
        if (!theme.glass) return@remember Glass.Off to scheme
        val (chromeAlpha, sheetAlpha, blur) = when (theme.glassStrength) {
            GlassStrength.Subtle -> Triple(0.85f, 0.94f, 28.dp)
            GlassStrength.Standard -> Triple(0.7f, 0.86f, 24.dp)
            GlassStrength.Clear -> Triple(0.5f, 0.74f, 20.dp)
        }
        val panel = when {
            theme.glassTint -> scheme.surfaceContainer
            isDark -> Color(0xFF1E1E22)
            else -> Color.White
        }
        val glass = Glass(
            on = true,
            dark = isDark,
            panel = panel,
            chromeAlpha = chromeAlpha,
            sheetAlpha = sheetAlpha,
            blur = blur,
            blobs = listOf(scheme.primary, scheme.tertiary, scheme.secondary),
            base = scheme.background,
            // Below Android 12 there is no real blur, so panels are drawn more opaque instead.
            reduce = Build.VERSION.SDK_INT < Build.VERSION_CODES.S,
        )
        glass to scheme.copy(
            background = Color.Transparent,
            surface = Color.Transparent,
            surfaceContainerLowest = scheme.surfaceContainerLowest.copy(alpha = sheetAlpha),
            surfaceContainerLow = scheme.surfaceContainerLow.copy(alpha = sheetAlpha),
            surfaceContainer = scheme.surfaceContainer.copy(alpha = sheetAlpha),
            surfaceContainerHigh = scheme.surfaceContainerHigh.copy(alpha = sheetAlpha),
            surfaceContainerHighest = scheme.surfaceContainerHighest.copy(alpha = sheetAlpha),
        )
    }

/** One haze shared by a screen's glassSource content and the chrome that blurs it. */
@Composable
fun rememberGlassHaze(): HazeState = rememberHazeState()

/** Marks the content that glass chrome and top bars blur. */
fun Modifier.glassSource(haze: HazeState): Modifier = hazeSource(haze)

private fun glassStyle(glass: Glass, tint: Color): HazeStyle = HazeStyle(
    backgroundColor = glass.base,
    tint = HazeTint(tint.copy(alpha = glass.chromeAlpha)),
    blurRadius = glass.blur,
    fallbackTint = HazeTint(tint.copy(alpha = glass.sheetAlpha)),
)

/**
 * Frosted floating chrome (tab bar, buttons): clipped to [shape], blurring what lies under it in
 * [haze], tinted with [tint], with the glass rim. Nothing changes when glass is off.
 */
fun Modifier.glassChrome(glass: Glass, haze: HazeState, shape: Shape, tint: Color = glass.panel): Modifier = when {
    !glass.on -> this
    glass.reduce -> clip(shape).background(tint.copy(alpha = glass.sheetAlpha), shape).glassRim(glass, shape)
    else -> clip(shape).hazeEffect(haze, glassStyle(glass, tint)).glassRim(glass, shape)
}

/**
 * The haze behind a large top bar fades in as the content scrolls under it or the bar collapses.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun Modifier.glassTopBar(glass: Glass, haze: HazeState, scroll: TopAppBarScrollBehavior): Modifier =
    if (!glass.on) this else hazeEffect(haze, glassStyle(glass, glass.panel)) {
        alpha = maxOf(scroll.state.collapsedFraction, scroll.state.overlappedFraction).coerceIn(0f, 1f)
    }

/** A hairline light rim, brighter at the top, around glass shapes. */
fun Modifier.glassRim(glass: Glass, shape: Shape): Modifier =
    if (!glass.on) this else border(
        1.dp,
        Brush.verticalGradient(
            listOf(Color.White.copy(alpha = if (glass.dark) 0.22f else 0.6f), Color.White.copy(alpha = 0.06f))
        ),
        shape,
    )

/** Clear large-bar colours under glass, so glassTopBar's haze is what shows. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun glassLargeBarColors(): TopAppBarColors =
    if (!LocalGlass.current.on) TopAppBarDefaults.largeTopAppBarColors()
    else TopAppBarDefaults.largeTopAppBarColors(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent,
    )

/** Clear under glass, where glassChrome draws the button's surface. */
@Composable
fun glassFabContainer(color: Color): Color = if (LocalGlass.current.on) Color.Transparent else color

/** No shadow under glass: a shadow would show through the clear container. */
@Composable
fun glassFabElevation(): FloatingActionButtonElevation =
    if (LocalGlass.current.on) FloatingActionButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp)
    else FloatingActionButtonDefaults.elevation()

/** A sheet's container: the translucent glass panel when glass is on, else [fallback]. */
fun sheetColor(glass: Glass, fallback: Color): Color =
    if (glass.on) glass.panel.copy(alpha = glass.sheetAlpha) else fallback

/** An opaque surface colour, also under glass where the scheme's surface is clear. */
@Composable
fun solidSurface(): Color {
    val glass = LocalGlass.current
    return if (glass.on) glass.base else MaterialTheme.colorScheme.surface
}

/**
 * Inside a sheet or dialog window, blurs what lies behind the window while glass is on
 * (Android 12 and later), and takes the blur off again when it leaves.
 */
@Composable
fun GlassWindowBlur() {
    val glass = LocalGlass.current
    val view = LocalView.current
    val radius = with(LocalDensity.current) { glass.blur.roundToPx() }
    DisposableEffect(view, glass.on, radius) {
        val window = (view.parent as? DialogWindowProvider)?.window
        val blur = window != null && glass.on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        if (blur) {
            window!!.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            window.attributes = window.attributes.also { it.blurBehindRadius = radius }
        }
        onDispose {
            if (blur) window!!.clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
        }
    }
}

/** A full-screen overlay: the sea backdrop under glass, else the opaque background. */
@Composable
fun GlassScreen(content: @Composable () -> Unit) {
    if (LocalGlass.current.on) {
        Box(Modifier.fillMaxSize()) {
            SeaBackdrop(Modifier.matchParentSize())
            content()
        }
    } else {
        Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) { content() }
    }
}

/** Under glass: the base colour with soft blobs of the glass colours; nothing when glass is off. */
@Composable
fun SeaBackdrop(modifier: Modifier = Modifier) {
    val glass = LocalGlass.current
    if (!glass.on) return
    Canvas(modifier.fillMaxSize()) {
        drawRect(glass.base)
        glass.blobs.forEachIndexed { i, color ->
            // Blobs alternate sides going down the screen.
            val center = Offset(
                size.width * if (i % 2 == 0) 0.15f else 0.85f,
                size.height * (0.15f + 0.7f * i / maxOf(1, glass.blobs.size - 1)),
            )
            val radius = size.maxDimension * 0.45f
            drawCircle(
                Brush.radialGradient(listOf(color.copy(alpha = 0.45f), Color.Transparent), center, radius),
                radius,
                center,
            )
        }
    }
}
