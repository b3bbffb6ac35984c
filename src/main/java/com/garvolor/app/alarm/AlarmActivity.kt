/*
 * Draws the full-screen ringing alarm: today's date, the current time, the alarm label, a pulsing
 * alarm icon, a snooze button and a slide-to-stop track. RingScreen reads the time from
 * rememberNow and splits it with fmtTime, so the clock redraws whenever that state changes. A
 * single infinite transition drives both the expanding rings and the icon shake. The Snooze button
 * calls onDismiss at once, while onSlideStop fires only after SlideToStop's knob is dragged far
 * enough; that knob's position is one Animatable shared by the drag handler, the release handler
 * and the label fade.
 */
package com.garvolor.app.alarm

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Alarm
import androidx.compose.material.icons.rounded.KeyboardDoubleArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvolor.app.data.Repo
import com.garvolor.app.ui.components.Aurora
import com.garvolor.app.ui.components.RollingText
import com.garvolor.app.ui.components.fmtTime
import com.garvolor.app.ui.components.is24h
import com.garvolor.app.ui.components.rememberNow
import com.garvolor.app.ui.theme.CobaltTheme
import com.garvolor.app.ui.theme.LocalBrand
import kotlinx.coroutines.launch
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt

/**
 * The ring screen AlarmReceiver starts (and its notification's full-screen intent): shown over the
 * lock screen with the display turned on. Snooze rings again later, the slide stops the alarm; both
 * silence it and close the screen.
 */
class AlarmActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlarmWindowFlags.showOverLockScreen(this)
        AlarmWindowFlags.turnScreenOn(this)
        val id = intent.getIntExtra(AlarmScheduler.EXTRA_ALARM_ID, -1)
        val label = Repo.alarm(id)?.label.orEmpty().ifBlank { "Alarm" }
        setContent {
            CobaltTheme {
                RingScreen(
                    label,
                    onDismiss = { AlarmRinger.snooze(this, id); finish() },
                    onSlideStop = { AlarmRinger.stop(this, id); finish() },
                )
            }
        }
    }
}

/**
 * Holds no alarm state of its own and only reports the user's choice through the two callbacks.
 */
@Composable
fun RingScreen(alarmLabel: String, onDismiss: () -> Unit, onSlideStop: () -> Unit) {
    val now by rememberNow()
    // fmtTime gives back a pair: the string shown large, and a second string that is drawn beside
    // it only when non-empty.
    val (time, greet) = fmtTime(now.hour, now.minute, is24h())
    val transition = rememberInfiniteTransition("pulse")
    // pulse is a phase that climbs linearly from 0 to 1 every 2400 ms and then jumps back to 0.
    val pulse by transition.animateFloat(
        0f, 1f, infiniteRepeatable(tween(2400, easing = LinearEasing)), label = "ph"
    )
    // wobble swings between -12 and 12 every 120 ms and reverses each time, so applied as
    // rotationZ it makes the icon shake rapidly.
    val wobble by transition.animateFloat(
        -12f, 12f, infiniteRepeatable(tween(120), RepeatMode.Reverse), label = "wb"
    )
    val brand = LocalBrand.current

    Box(modifier = Modifier.fillMaxSize()) {
        Aurora(
            Modifier.fillMaxSize(),
            brand.deep,
            listOf(brand.vivid, brand.sky.copy(alpha = 0.7f), brand.ice.copy(alpha = 0.5f)),
            9000
        )
        Column(
            modifier = Modifier.fillMaxSize().systemBarsPadding().padding(28.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier.padding(top = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The pattern uses the default locale, so day and month names follow the device
                // language.
                val today = now.format(DateTimeFormatter.ofPattern("EEEE, MMMM d"))
                Text(today, color = Color.White.copy(alpha = 0.8f), fontSize = 18.sp)
                Row(verticalAlignment = Alignment.Bottom) {
                    RollingText(
                        time,
                        TextStyle(fontSize = 96.sp, fontWeight = FontWeight.Light, letterSpacing = (-3).sp),
                        color = Color.White
                    )
                    if (greet.isNotEmpty()) {
                        Text(
                            greet,
                            Modifier.padding(start = 6.dp, bottom = 22.dp),
                            color = Color.White.copy(alpha = 0.8f),
                            fontSize = 24.sp
                        )
                    }
                }
                Text(alarmLabel, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
            }
            // The fixed 220dp box sets the size the rings scale against, so half its smaller side
            // is 110dp.
            Box(modifier = Modifier.size(220.dp), contentAlignment = Alignment.Center) {
                // Three expanding rings that fade out as they grow.
                Canvas(Modifier.fillMaxSize()) {
                    for (i in 0 until 3) {
                        // The rings are a third of a cycle apart, and the modulo wraps each one
                        // back to small. With pulse 0.8 the phases are 0.8, 0.133 and 0.467.
                        val p = (i / 3f + pulse) % 1f
                        // As p goes from 0 to 1, alpha falls from 0.5 to 0 and the radius grows
                        // from 35% to 100% of half the box. At p 0.8 that is alpha 0.1 and a
                        // radius of 0.87 times 110dp.
                        drawCircle(
                            color = Color.White.copy(alpha = (1f - p) * 0.5f),
                            radius = (p * 0.65f + 0.35f) * (size.minDimension / 2),
                            style = Stroke(width = 3.dp.toPx())
                        )
                    }
                }
                // Drawn after the canvas, this 96dp disc covers the ring centres. The smallest
                // ring radius, 38.5dp, lies inside the disc's 48dp radius, so rings appear to grow
                // out from under it.
                Box(
                    modifier = Modifier.size(96.dp).clip(CircleShape).background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Rounded.Alarm,
                        null,
                        modifier = Modifier.size(52.dp).graphicsLayer { rotationZ = wobble },
                        tint = brand.vivid
                    )
                }
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.height(56.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White.copy(alpha = 0.18f),
                        contentColor = Color.White
                    )
                ) {
                    Text("Snooze")
                }
                Spacer(modifier = Modifier.height(24.dp))
                // Only a completed slide reaches onSlideStop.
                SlideToStop(onSlideStop)
            }
        }
    }
}

/**
 * Track with a draggable knob; the knob's pixel offset drives both its own position and how
 * visible the hint text is.
 */
@Composable
private fun SlideToStop(onStop: () -> Unit) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Stays 0 until the first layout pass reports the track width.
    var widthPx by remember { mutableIntStateOf(0) }
    val knob = 64.dp
    val pad = 4.dp
    val padPx = with(density) { pad.toPx() }
    val knobPx = with(density) { knob.toPx() }
    // Pixel travel available to the knob. For a 1000px track at density 2.5, padding is 10px and
    // the knob is 160px, so max is 1000 - 20 - 160 = 820. The floor of 1 keeps the label's
    // division valid before measurement.
    val max = (widthPx - padPx * 2 - knobPx).coerceAtLeast(1f)
    // Knob offset in pixels from the track's inner left edge, kept within 0 to max.
    val offset = remember { Animatable(0f) }
    val brand = LocalBrand.current

    // shimmer animation
    val shimmer by rememberInfiniteTransition("sh").animateFloat(
        0.45f, 1f, infiniteRepeatable(tween(1100), RepeatMode.Reverse), label = "s"
    )

    Box(
        modifier = Modifier.fillMaxWidth().height(72.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.16f))
            .onSizeChanged { widthPx = it.width }
            .padding(pad),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            "slide to stop",
            Modifier.align(Alignment.Center).alpha((1f - offset.value / max).coerceIn(0f, 1f) * shimmer),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        Box(
            modifier = Modifier.offset { IntOffset(offset.value.roundToInt(), 0) }
                .size(knob)
                .clip(CircleShape)
                .background(Color.White)
                .pointerInput(max) {
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            // Released past 80% of the track: finish the slide and stop, else spring back.
                            scope.launch {
                                // The threshold is 80% of travel, so 656px when max is 820.
                                if (offset.value > max * 0.8f) {
                                    offset.animateTo(max, tween(120))
                                    // animateTo suspends until the knob reaches the end, so onStop
                                    // runs only after the finishing motion.
                                    onStop()
                                } else {
                                    // A damping ratio of 0.5 lets the knob overshoot a little
                                    // before it settles at the start.
                                    offset.animateTo(0f, spring(dampingRatio = 0.5f))
                                }
                            }
                        }
                    ) { change, dragAmount ->
                        change.consume()
                        // snapTo is a suspend call, so each drag step launches on the remembered
                        // scope. Clamping keeps the knob inside the track.
                        scope.launch {
                            offset.snapTo((offset.value + dragAmount).coerceIn(0f, max))
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // "Stop" is the knob's content description, the only text given to accessibility
            // services for the slider.
            Icon(
                Icons.Rounded.KeyboardDoubleArrowRight,
                "Stop",
                modifier = Modifier.size(32.dp),
                tint = brand.vivid
            )
        }
    }
}
