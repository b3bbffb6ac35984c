/*
 * Draws a full-screen black standby view in which a horizontal pager, shifted by the dx and dy
 * values, fills the box, three dots at the bottom track its current page, and the night and exit
 * controls fade in at the top end. The controls flag is shared: any tap flips it and the overlay reads it, so
 * the caller that owns it sees each change. Calling the instance as a composable builds the whole
 * tree from the page content and exit action the caller supplies.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Settings

/**
 * Standby screen body: the offset pager, the page dots and the fading controls overlay.
 * A tap anywhere toggles the controls.
 */
internal class StandbyScreen3(
    private val controls: MutableState<Boolean>,
    private val pager: PagerState,
    private val dx: State<Float>,
    private val dy: State<Float>,
    private val palette: StandbyPalette,
    private val settings: State<Settings>,
    private val onExit: () -> Unit,
    private val pageContent: @Composable PagerScope.(page: Int) -> Unit,
) {

    @Composable
    operator fun invoke() {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
                .pointerInput(Unit) {
                    // pointerInput keyed on Unit keeps one tap detector across recompositions, and
                    // because it holds the MutableState itself, every tap still reads the current
                    // value.
                    detectTapGestures(onTap = { controls.value = !controls.value })
                }
        ) {
            // The offset lambda reads dx and dy at placement time, so changes move the pager
            // without recomposing it; each float is truncated toward zero, so 3.7 gives 3 pixels.
            HorizontalPager(
                state = pager,
                modifier = Modifier.fillMaxSize().offset { IntOffset(dx.value.toInt(), dy.value.toInt()) },
                pageContent = pageContent,
            )
            // bottom pager dots
            Row(Modifier.align(Alignment.BottomCenter).padding(bottom=10.dp), horizontalArrangement=Arrangement.spacedBy(6.dp), verticalAlignment=Alignment.CenterVertically) {
                // Always three dots, and dot i is highlighted only while the pager's currentPage
                // equals i.
                repeat(3) { i ->
                    val c by animateColorAsState(if (pager.currentPage==i) palette.text else palette.subtext.copy(alpha=0.4f), label="dot")
                    // The active dot is 7dp in the text color; the others are 5dp in subtext at
                    // 40% alpha, with the color change animated.
                    Box(Modifier.size(if (pager.currentPage==i) 7.dp else 5.dp).clip(CircleShape).background(c))
                }
            }
            // Follows the same flag the tap toggles and fades both in and out.
            AnimatedVisibility(
                controls.value,
                modifier = Modifier.align(Alignment.TopEnd).padding(12.dp),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                StandbyNightControls(settings, palette, onExit)
            }
        }
    }
}
