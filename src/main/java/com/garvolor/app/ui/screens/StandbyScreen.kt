/*
 * StandBy: a full-screen dock clock in landscape that keeps the screen on. Three pages (widgets,
 * a big digital clock, an analog clock) drift a few pixels every minute against burn-in; a tap
 * shows the night and exit controls. Night mode swaps the colours for dim reds.
 */
package com.garvolor.app.ui.screens

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Alarm
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.garvolor.app.data.Repo
import com.garvolor.app.ui.components.fmtTime
import com.garvolor.app.ui.components.is24h
import com.garvolor.app.ui.components.rememberNow
import com.garvolor.app.ui.theme.LocalBrand
import com.garvolor.app.ui.theme.LocalDarkScheme
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.delay

@Composable
fun StandbyScreen(onExit: () -> Unit) {
    val activity = LocalActivity.current
    // The effect is keyed on the activity, so a new Activity gets landscape, keep-on and hidden
    // bars applied again after the old result has been disposed. Without an Activity there is no
    // window to change, so StandbyOnDispose1 is returned instead.
    DisposableEffect(activity) { if (activity == null) StandbyOnDispose1() else landscapeFullscreenEffect(activity, this) }
    val settings = Repo.settings.collectAsState()
    val palette = standbyPalette()
    val controls = remember { mutableStateOf(false) }
    // Three pages, opening on page 1, the big clock, with the widgets at page 0 to its left and
    // the analog clock at page 2 to its right.
    val pager = rememberPagerState(initialPage = 1) { 3 }
    // Both offsets start at 0, so nothing shifts until the first minute has passed.
    val dx = remember { mutableFloatStateOf(0f) }
    val dy = remember { mutableFloatStateOf(0f) }
    // Burn-in protection: a new small offset each minute.
    LaunchedEffect(Unit) {
        // The loop has no exit of its own. It stops only when the screen leaves the composition,
        // which cancels the coroutine while it waits in delay. Keying on Unit starts it once
        // instead of on every recomposition.
        while (true) {
            delay(60_000)
            // The range -8..8 is inclusive, giving 17 values per axis, each drawn independently. A
            // new offset can therefore equal the old one, including (0, 0).
            dx.floatValue = (-8..8).random().toFloat()
            dy.floatValue = (-8..8).random().toFloat()
        }
    }
    // StandbyScreen3 returns a composable lambda, and the trailing () draws it at once. The state
    // holders are passed rather than their values, so the inner code reads the latest offsets and
    // can flip the controls flag itself.
    StandbyScreen3(controls, pager, dx, dy, palette, settings, onExit, StandbyScreenSingletons.pages)()
}

/** The StandBy colours: the night reds, else the theme's brand over its dark scheme. */
@Composable
internal fun standbyPalette(): StandbyPalette {
    val settings by Repo.settings.collectAsState()
    // Every page and widget calls this function, so toggling standbyNight recomposes all of them.
    // The night palette ignores the theme entirely.
    return if (settings.standbyNight) StandbyPalette.Night else StandbyPalette.from(LocalBrand.current, LocalDarkScheme.current)
}

/** Landscape, screen kept on, system bars hidden until swiped; undone by the returned result. */
internal fun landscapeFullscreenEffect(activity: Activity, scope: DisposableEffectScope): DisposableEffectResult {
    // SENSOR_LANDSCAPE allows either landscape direction and lets the sensor flip between them.
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
    // With this behaviour, a swipe shows the bars only briefly and they hide again on their own.
    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    controller.hide(WindowInsetsCompat.Type.systemBars())
    // The activity and controller are handed over so that disposal works on the same window these
    // calls changed.
    return StandbyOnDispose2(activity, controller)
}

/** Page 0: six widgets in two rows. */
@Composable
internal fun WidgetsPage() {
    val palette = standbyPalette()
    // chunked(3) below splits these six into two rows of three: digital, battery and calendar,
    // then next alarm, tasks and focus. A seventh widget would start a third row on its own.
    val widgets = with(StandbyScreenSingletons) { listOf(digitalWidget, batteryWidget, calendarWidget, nextAlarmWidget, tasksWidget, focusWidget) }
    Column(Modifier.fillMaxSize().padding(24.dp), Arrangement.spacedBy(16.dp, Alignment.CenterVertically), Alignment.CenterHorizontally) {
        widgets.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                row.forEach { widget ->
                    Box(Modifier.size(140.dp).background(palette.card, RoundedCornerShape(28.dp)), Alignment.Center) { widget() }
                }
            }
        }
    }
}

/** Page 1: the time in large digits over the date. */
@Composable
internal fun BigClockPage() {
    val palette = standbyPalette()
    val now by rememberNow()
    val (time, suffix) = fmtTime(now.hour, now.minute, is24h())
    Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
        Row(verticalAlignment = Alignment.Bottom) {
            Text(time, color = palette.text, fontSize = 120.sp)
            // The suffix is drawn smaller and bottom-aligned beside the digits, and is left out
            // when fmtTime returns it empty.
            if (suffix.isNotEmpty()) Text(suffix, color = palette.subtext, fontSize = 28.sp)
        }
        // Day and month names follow the device's default locale.
        Text(now.format(DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.getDefault())), color = palette.subtext, fontSize = 22.sp)
    }
}

/** Page 2: the analog clock. */
@Composable
internal fun AnalogPage() {
    StandbyScreenSingletons.analogClock()
}

@Composable
internal fun DigitalWidget() {
    val palette = standbyPalette()
    val now by rememberNow()
    val (time, suffix) = fmtTime(now.hour, now.minute, is24h())
    // The time and suffix are joined with no separator between them.
    Text("$time$suffix", color = palette.text, fontSize = 30.sp)
}

@Composable
internal fun CalendarWidget() {
    val palette = standbyPalette()
    val now by rememberNow()
    val today = now.toLocalDate()
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The short weekday name in accent2 sits above the day-of-month number.
        Text(today.format(DateTimeFormatter.ofPattern("EEE", Locale.getDefault())), color = palette.accent2, fontSize = 16.sp)
        Text("${today.dayOfMonth}", color = palette.text, fontSize = 40.sp)
    }
}

@Composable
internal fun NextAlarmWidget() {
    val palette = standbyPalette()
    val alarms by Repo.alarms.collectAsState()
    // Only the second part of nextAlarm's pair is used. The result is recomputed only when the
    // alarm list changes, not as the clock moves on.
    val next = remember(alarms) { Repo.nextAlarm(alarms) }?.second
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(Icons.Rounded.Alarm, null, tint = palette.accent2)
        // When there is no next alarm, "No alarm" is shown instead of a time.
        Text(next?.let { fmtTime(it.hour, it.minute, is24h()).let { (t, s) -> "$t$s" } } ?: "No alarm", color = palette.text, fontSize = 20.sp)
    }
}

/** Today's tasks, done of all. */
@Composable
internal fun TasksWidget() {
    val palette = standbyPalette()
    val tasks by Repo.tasks.collectAsState()
    val now by rememberNow()
    // The day comes from rememberNow, so the count follows the clock past midnight. Tasks with no
    // due day never match today's epoch day.
    val today = now.toLocalDate().toEpochDay()
    val due = tasks.filter { it.dueDay == today }
    TasksWidgetLabel(due.count { it.done }, due.size, palette)()
}
