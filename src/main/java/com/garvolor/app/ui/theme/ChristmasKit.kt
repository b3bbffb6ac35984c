/*
 * The seasonal theme as CobaltTheme applies it: xmas swaps the resolved schemes and brand for the
 * red, pine and gold ones of Xmas while the season is active, and xmasWrap lays snow over the
 * content then: falling snow with gold sparkles when animations are on (in the app and the
 * system), still snow otherwise.
 */
package com.garvolor.app.ui.theme

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.garvolor.app.ui.screens.ToggleRow

/** The seasonal schemes and brand while [active]; [resolved] unchanged otherwise. */
fun xmas(resolved: ResolvedTheme, active: Boolean): ResolvedTheme =
    if (!active) resolved
    else ResolvedTheme(
        Xmas.scheme(false),
        Xmas.scheme(true, resolved.black),
        Brand(Xmas.Pine, Xmas.Red, Xmas.Gold, Xmas.Snow),
        resolved.black,
    )

/** [content] inside XmasScope, in the form MaterialTheme takes as its content. */
fun xmasWrap(content: @Composable () -> Unit): @Composable () -> Unit = { XmasScope(content = content) }

/** Draws [content], then the season's snow over it when [enabled]. */
@Composable
fun XmasScope(enabled: Boolean = Xmas.rememberActive(), content: @Composable () -> Unit) {
    val ctx = LocalContext.current
    Box {
        content()
        if (enabled) {
            if (Xmas.animOn(ctx) && Xmas.systemAnimationsOn(ctx)) XmasOverlay(Modifier.matchParentSize())
            else XmasDecor(Modifier.matchParentSize())
        }
    }
}

/** Still snow, for when animations are off. */
@Composable
fun XmasDecor(modifier: Modifier = Modifier) {
    Canvas(modifier) { drawSnow(0f) }
}

/** Snow falling slowly, one full fall every 12 s, with gold sparkles. */
@Composable
fun XmasOverlay(modifier: Modifier) {
    val fall by rememberInfiniteTransition(label = "snow").animateFloat(
        0f, 1f, infiniteRepeatable(tween(12_000, easing = LinearEasing)), label = "fall"
    )
    Canvas(modifier.xmasSparkle()) { drawSnow(fall) }
}

/** Gold points that twinkle over the drawn content. */
fun Modifier.xmasSparkle(): Modifier = composed {
    val twinkle by rememberInfiniteTransition(label = "sparkle").animateFloat(
        0.2f, 1f, infiniteRepeatable(tween(1400), RepeatMode.Reverse), label = "twinkle"
    )
    drawWithContent {
        drawContent()
        for (i in 0 until 6) {
            // Odd points twinkle against the even ones.
            val alpha = if (i % 2 == 0) twinkle else 1.2f - twinkle
            val center = Offset(size.width * ((i * 0.37f + 0.11f) % 1f), size.height * ((i * 0.23f + 0.07f) % 0.5f))
            drawCircle(Xmas.Gold.copy(alpha = alpha * 0.8f), 2.5.dp.toPx(), center)
        }
    }
}

// Flakes at fixed scattered places, moved down by [fall] of the height and wrapped around.
private fun DrawScope.drawSnow(fall: Float) {
    for (i in 0 until 24) {
        val x = size.width * ((i * 0.618f) % 1f)
        val y = size.height * ((i * 0.131f + fall) % 1f)
        drawCircle(Xmas.Snow.copy(alpha = 0.7f), (1.5f + i % 3).dp.toPx(), Offset(x, y))
    }
}

/** The seasonal section of the settings screen: when the theme is on, the launcher icon, the snow. */
@Composable
fun XmasSettingsSection() {
    val ctx = LocalContext.current
    val mode = Xmas.mode(ctx)
    SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
        Xmas.Mode.entries.forEachIndexed { i, m ->
            SegmentedButton(
                selected = mode == m,
                onClick = { Xmas.setMode(ctx, m) },
                shape = SegmentedButtonDefaults.itemShape(i, Xmas.Mode.entries.size),
            ) { Text(m.label, maxLines = 1) }
        }
    }
    ToggleRow("Festive app icon", "Swap the launcher icon while the season is on", Xmas.iconOn(ctx)) { Xmas.setIcon(ctx, it) }
    ToggleRow("Falling snow", "Animated snow and sparkles over the app", Xmas.animOn(ctx)) { Xmas.setAnim(ctx, it) }
}
