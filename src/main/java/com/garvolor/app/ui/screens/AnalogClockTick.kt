/*
 * Draws an analog clock face with sixty ticks and hour, minute and second hands, redrawn on every
 * frame. A frame loop writes each frame time into state, and that change re-keys a Calendar read
 * of the current local time. Hand angles are computed in degrees clockwise from twelve and
 * converted to radians only when each line is drawn.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import java.util.Calendar
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Composable
internal fun AnalogClock(modifier: Modifier = Modifier, palette: StandbyPalette = standbyPalette()) {
    var ms by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Store each frame's time so the clock is redrawn on every frame
    LaunchedEffect(Unit) { while (true) { withFrameMillis { ms = it } } }
    // Keying on ms creates a fresh Calendar for every frame; the frame time itself is never used
    // as the clock time.
    val cal = remember(ms) { Calendar.getInstance() }
    val sec = cal.get(Calendar.SECOND)
    val min = cal.get(Calendar.MINUTE)
    // Modulo 12 maps 24-hour time to 0..11, so 30 degrees per hour makes exactly one turn.
    val hr = cal.get(Calendar.HOUR_OF_DAY) % 12
    val secAngle = (sec * 6).toFloat()
    // At 10:20:30 the minute hand is 20*6+30*0.1 = 123 degrees and the hour hand is 10*30+20*0.5 =
    // 310 degrees.
    val minAngle = (min * 6 + sec * 0.1f).toFloat()
    val hrAngle = (hr * 30 + min * 0.5f).toFloat()
    Canvas(modifier = modifier) {
        val c = center
        // The radius is half the shorter side of the space the clock is given.
        val r = size.minDimension / 2f
        val tickColor = palette.subtext
        for (i in 0 until 60) {
            // Pairing sin with x and minus cos with y puts angle 0 at twelve o'clock and turns
            // clockwise, because screen y grows downward.
            val angle = i * 6f * PI / 180
            val inner = r * 0.88f
            val outer = r * 0.95f
            // Every fifth tick is an hour mark and is drawn opaque and 2 dp wide; the others are
            // half alpha and 1 dp.
            val isMajor = i % 5 == 0
            val start = Offset(
                (c.x + inner * sin(angle)).toFloat(),
                (c.y - inner * cos(angle)).toFloat()
            )
            val end = Offset(
                (c.x + outer * sin(angle)).toFloat(),
                (c.y - outer * cos(angle)).toFloat()
            )
            drawLine(tickColor.copy(alpha = if (isMajor) 1f else 0.5f), start, end, if (isMajor) 2.dp.toPx() else 1.dp.toPx())
        }
        val hrLen = r * 0.5f
        val minLen = r * 0.7f
        val secLen = r * 0.85f
        drawLine(palette.text, c, Offset((c.x + hrLen * sin(hrAngle * PI / 180)).toFloat(), (c.y - hrLen * cos(hrAngle * PI / 180)).toFloat()), 4.dp.toPx(), StrokeCap.Round)
        drawLine(palette.text, c, Offset((c.x + minLen * sin(minAngle * PI / 180)).toFloat(), (c.y - minLen * cos(minAngle * PI / 180)).toFloat()), 3.dp.toPx(), StrokeCap.Round)
        drawLine(palette.accent, c, Offset((c.x + secLen * sin(secAngle * PI / 180)).toFloat(), (c.y - secLen * cos(secAngle * PI / 180)).toFloat()), 1.dp.toPx(), StrokeCap.Round)
        // The hub is drawn last so it covers where the three hands meet.
        drawCircle(palette.accent, 4.dp.toPx(), c)
    }
}
