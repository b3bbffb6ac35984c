/*
 * Small shared pieces of the UI: plain text helpers (also used inside Glance widgets), then the
 * composable ones: the ticking clock and battery states, the home-dashboard card, the aurora
 * backdrop, the rolling clock text and the staggered entrance of home cards.
 */
package com.garvolor.app.ui.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.text.format.DateFormat
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.garvolor.app.ui.theme.LocalGlass
import com.garvolor.app.ui.theme.glassRim
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.delay

/**
 * A time of day as (time text, suffix): ("14:05", "") in 24-hour style, ("2:05", "PM") in 12-hour
 * style. Callers draw the suffix only when it is not empty.
 */
fun fmtTime(hour: Int, minute: Int, is24h: Boolean): Pair<String, String> =
    if (is24h) "%02d:%02d".format(hour, minute) to ""
    else "%d:%02d".format(if (hour % 12 == 0) 12 else hour % 12, minute) to (if (hour < 12) "AM" else "PM")

/**
 * Due-day label of a task (epoch day): "Today", "Tomorrow", the weekday within the coming week,
 * else "MMM d"; past days read "Overdue · MMM d". Null when there is no due day.
 */
fun dueLabel(day: Long?): String? {
    if (day == null) return null
    val today = LocalDate.now().toEpochDay()
    val date = LocalDate.ofEpochDay(day)
    val short = date.format(DateTimeFormatter.ofPattern("MMM d", Locale.getDefault()))
    return when {
        day < today -> "Overdue · $short"
        day == today -> "Today"
        day == today + 1 -> "Tomorrow"
        day < today + 7 -> date.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
        else -> short
    }
}

/** Whether the device shows times on a 24-hour clock. */
@Composable
fun is24h(): Boolean = DateFormat.is24HourFormat(LocalContext.current)

/** The current local time, updated at every minute boundary. */
@Composable
fun rememberNow(): State<LocalDateTime> = produceState(LocalDateTime.now()) {
    while (true) {
        val now = LocalDateTime.now()
        delay(60_000L - now.second * 1000L - now.nano / 1_000_000)
        value = LocalDateTime.now()
    }
}

/** Battery level (percent) and charging flag, kept current by the sticky battery broadcast. */
@Composable
fun rememberBattery(): State<BatteryInfo> {
    val ctx = LocalContext.current
    val battery = remember { mutableStateOf(BatteryInfo(0, false)) }
    DisposableEffect(ctx) {
        fun read(intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100).coerceAtLeast(1)
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
            battery.value = BatteryInfo(
                level * 100 / scale,
                status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL ||
                    intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0,
            )
        }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = read(intent)
        }
        ContextCompat.registerReceiver(
            ctx, receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED
        )?.let(::read)
        onDispose { ctx.unregisterReceiver(receiver) }
    }
    return battery
}

/** The time until [t], to follow "rings": "in 7 h 20 min", "in 5 min", "in 2 d 3 h". */
fun relativeIn(t: ZonedDateTime): String {
    val seconds = Duration.between(ZonedDateTime.now(t.zone), t).seconds
    // Rounded up, so an alarm 30 s away reads "in 1 min".
    val minutes = ((seconds + 59) / 60).coerceAtLeast(0)
    val days = minutes / 1440
    val hours = minutes % 1440 / 60
    val mins = minutes % 60
    return when {
        minutes == 0L -> "now"
        days > 0 -> if (hours > 0) "in $days d $hours h" else "in $days d"
        hours > 0 -> if (mins > 0) "in $hours h $mins min" else "in $hours h"
        else -> "in $mins min"
    }
}

/** A weekday set (ISO 1 = Monday ... 7 = Sunday) as text: "Every day", "Weekdays", "Mon, Wed". */
fun daysSummary(days: Set<Int>): String = when (days) {
    emptySet<Int>() -> "Once"
    (1..7).toSet() -> "Every day"
    (1..5).toSet() -> "Weekdays"
    setOf(6, 7) -> "Weekends"
    else -> days.sorted().joinToString(", ") {
        DayOfWeek.of(it).getDisplayName(TextStyle.SHORT, Locale.getDefault())
    }
}

/** A rounded home-dashboard card, clickable only when [onClick] is given. */
@Composable
fun WidgetCard(
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainerLow,
    contentColor: Color = contentColorFor(containerColor),
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(28.dp)
    val cardModifier = modifier.glassRim(LocalGlass.current, shape)
    val body: @Composable () -> Unit = { Column(Modifier.padding(18.dp), content = content) }
    if (onClick != null) {
        Surface(onClick, cardModifier, shape = shape, color = containerColor, contentColor = contentColor, content = body)
    } else {
        Surface(cardModifier, shape = shape, color = containerColor, contentColor = contentColor, content = body)
    }
}

/** [base] with soft blobs of [colors] circling slowly, one round every [periodMs] ms. */
@Composable
fun Aurora(modifier: Modifier = Modifier, base: Color, colors: List<Color>, periodMs: Int) {
    val phase by rememberInfiniteTransition(label = "aurora").animateFloat(
        0f, 2 * PI.toFloat(), infiniteRepeatable(tween(periodMs, easing = LinearEasing)), label = "phase"
    )
    Canvas(modifier) {
        drawRect(base)
        colors.forEachIndexed { i, color ->
            val angle = phase + i * 2 * PI.toFloat() / colors.size
            val center = Offset(
                size.width * (0.5f + 0.4f * cos(angle)),
                size.height * (0.5f + 0.4f * sin(angle * 2)),
            )
            val radius = size.maxDimension * 0.55f
            drawCircle(Brush.radialGradient(listOf(color, Color.Transparent), center, radius), radius, center)
        }
    }
}

/** Text whose changed characters roll: the new one slides up from below as the old one leaves. */
@Composable
fun RollingText(
    text: String,
    style: androidx.compose.ui.text.TextStyle,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Row(modifier) {
        text.forEach { char ->
            AnimatedContent(
                char,
                transitionSpec = { slideInVertically { it } togetherWith slideOutVertically { -it } },
                label = "roll",
            ) { shown ->
                Text(shown.toString(), color = color, style = style, softWrap = false)
            }
        }
    }
}

/** Fades and lifts a home card in once, [index] steps after the first. */
fun Modifier.entrance(index: Int): Modifier = composed {
    val shown = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        delay(index * 60L)
        shown.animateTo(1f, tween(400))
    }
    graphicsLayer {
        alpha = shown.value
        translationY = (1f - shown.value) * 24.dp.toPx()
    }
}
