/*
 * Redraws home screen widgets by launching updates in a shared background scope, so callers return
 * at once. refresh updates five widgets one after another in one coroutine, and refreshAll adds
 * Quick Actions in a separate launch.
 *
 * Builds the Glance home-screen widget bodies for the calendar, habits and tasks, plus a reusable
 * quick-launch tile, all drawn from lists the caller passes in and coloured through
 * GlanceTheme.colors. themedColors turns the stored theme setting into light and dark
 * ColorProviders, remembered per theme, for use as the widget theme. Taps do one of two things.
 * They either open the app through open with a destination string such as "tasks" or "calendar:"
 * followed by an epoch day, or run ToggleTaskAction or ToggleHabitAction with the item id under
 * TaskIdKey or HabitIdKey. Every list is capped in length and shown in a LazyColumn with per-row
 * ids.
 */
package com.garvolor.app.widget

import android.content.ComponentName
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.items
import androidx.glance.appwidget.updateAll
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.material3.ColorProviders
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.garvolor.app.R
import com.garvolor.app.alarm.Reminders
import com.garvolor.app.data.Event
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Task
import com.garvolor.app.ui.components.dueLabel
import com.garvolor.app.ui.screens.CalItem
import com.garvolor.app.ui.screens.buildCalendar
import com.garvolor.app.ui.screens.weekStartOf
import com.garvolor.app.ui.theme.ThemeConfig
import com.garvolor.app.ui.theme.ThemeEngine
import com.garvolor.app.ui.theme.ThemeMode
import java.time.LocalDate
import java.time.LocalTime
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.time.format.TextStyle as DateTextStyle

/**
 * Parameter key for the destination string that open passes along; it stays private because only
 * open builds these parameters.
 */
private val DestKey = ActionParameters.Key<String>("dest")
/**
 * Key under which TasksContent passes the tapped task's id to ToggleTaskAction; internal
 * visibility lets other files in the module use the same key.
 */
internal val TaskIdKey = ActionParameters.Key<Long>("taskId")
/**
 * Key under which HabitsContent passes the tapped habit's id to ToggleHabitAction; internal like
 * TaskIdKey so the same key can be shared within the module.
 */
internal val HabitIdKey = ActionParameters.Key<Long>("habitId")

// Opens the app at the given destination.
internal fun open(dest: String) =
    actionStartActivity(ComponentName("com.garvolor.app", "com.garvolor.app.MainActivity"), actionParametersOf(DestKey to dest))

/**
 * Shared root styling for every widget: it fills the widget, marks the view as the app-widget
 * background, rounds the corners to 24 dp and then paints bg.
 */
internal fun GlanceModifier.card(bg: ColorProvider) =
    fillMaxSize().appWidgetBackground().cornerRadius(24.dp).background(bg)

/**
 * Resolves the theme's light and dark schemes once, then decides which one each system mode gets.
 * System follows the device's night mode, Light and Dark force one scheme for both, and Black
 * reuses the dark scheme.
 */
private fun widgetColors(context: Context, config: ThemeConfig) = ThemeEngine.resolve(context, config).let {
    when (config.mode) {
        ThemeMode.System -> ColorProviders(it.light, it.dark)
        ThemeMode.Light -> ColorProviders(it.light, it.light)
        ThemeMode.Dark, ThemeMode.Black -> ColorProviders(it.dark, it.dark)
    }
}

/**
 * Reads settings as Compose state so the widget recomposes when they change. remember is keyed on
 * settings.theme, so the colours are rebuilt only when the theme itself changes, not on other
 * setting updates.
 */
@Composable
internal fun themedColors(context: Context) = run {
    val settings by Repo.settings.collectAsState()
    remember(settings.theme) { widgetColors(context, settings.theme) }
}

/**
 * Draws a header with today's date, a seven-day strip and a list of upcoming items from today
 * through 14 days ahead, which is 15 epoch days with t0..t1 inclusive. Only undone tasks go into
 * buildCalendar, so finished tasks never appear in the strip or the list.
 */
@Composable
internal fun CalendarContent(tasks: List<Task>, events: List<Event>, weekStart: Int, use24: Boolean) {
    val c = GlanceTheme.colors
    val today = LocalDate.now()
    val t0 = today.toEpochDay()
    val t1 = t0 + 14
    // byDay maps an epoch day to its items and only covers t0..t1, which is why the week strip
    // below needs a separate check for earlier days.
    val byDay = buildCalendar(t0, t1, events, tasks.filter { !it.done }, emptyList(), Color.Unspecified, Color.Unspecified)
    val now = LocalTime.now()
    // Minutes since midnight, compared with each item's eMin. At 14:30 this is 870, so a timed
    // item ending at 14:00 (840) is dropped while one ending at 15:00 (900) stays.
    val nowMin = now.hour * 60 + now.minute
    // Timed items of today that have already ended are left out.
    val upcoming = (t0..t1).flatMap { d ->
        (byDay[d] ?: emptyList())
            .filterNot { d <= t0 && !it.allDay && it.eMin <= nowMin }
            .map { d to it }
    }

    // Items without their own colour fall back to the theme: tertiary for task items, primary for
    // everything else.
    fun colorOf(item: CalItem): ColorProvider =
        if (item.color == Color.Unspecified) {
            if (item.task != null) c.tertiary else c.primary
        } else {
            ColorProvider(item.color)
        }

    Column(GlanceModifier.card(c.surface).padding(14.dp)) {
        // Tapping anywhere in the header opens the calendar; the add button inside has its own
        // click that opens the new-event destination instead.
        Row(
            GlanceModifier.fillMaxWidth().clickable(open("calendar")),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                today.dayOfMonth.toString(),
                style = TextStyle(color = c.primary, fontSize = 34.sp, fontWeight = FontWeight.Bold),
            )
            Spacer(GlanceModifier.width(10.dp))
            Column(GlanceModifier.defaultWeight()) {
                Text(
                    today.dayOfWeek.getDisplayName(DateTextStyle.FULL, Locale.getDefault()),
                    style = TextStyle(color = c.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Medium),
                )
                Text(
                    today.month.getDisplayName(DateTextStyle.FULL, Locale.getDefault()) + " " + today.year,
                    style = TextStyle(color = c.onSurfaceVariant, fontSize = 12.sp),
                )
            }
            Image(
                provider = ImageProvider(R.drawable.ic_w_add),
                contentDescription = "New event",
                modifier = GlanceModifier.size(36.dp).cornerRadius(18.dp).background(c.primary).padding(8.dp)
                    .clickable(open("add_event")),
                colorFilter = ColorFilter.tint(c.onPrimary),
            )
        }
        Spacer(GlanceModifier.height(8.dp))
        // The strip shows seven consecutive days starting at the date weekStartOf returns for
        // today, so it can include days before today.
        val start = weekStartOf(today, weekStart)
        Row(GlanceModifier.fillMaxWidth()) {
            for (i in 0 until 7) {
                val d = start.plusDays(i.toLong())
                val isToday = d == today
                // Days before t0 are not in byDay, so for them only events are checked, through
                // occursOn; tasks on those days do not light the dot.
                val has = (byDay[d.toEpochDay()] ?: emptyList()).isNotEmpty() ||
                    (d.toEpochDay() < t0 && events.any { it.occursOn(d.toEpochDay()) })
                Column(
                    GlanceModifier.defaultWeight().cornerRadius(12.dp)
                        .background(if (isToday) c.primary else c.surface)
                        .padding(vertical = 3.dp)
                        .clickable(open("calendar:" + d.toEpochDay())),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        d.dayOfWeek.getDisplayName(DateTextStyle.NARROW, Locale.getDefault()),
                        style = TextStyle(color = if (isToday) c.onPrimary else c.onSurfaceVariant, fontSize = 10.sp),
                    )
                    Text(
                        d.dayOfMonth.toString(),
                        style = TextStyle(
                            color = if (isToday) c.onPrimary else c.onSurface,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                    // Dot is drawn in the cell's own colour when the day has nothing.
                    val dot = if (has) {
                        // With items present, the dot contrasts with the cell: onPrimary on
                        // today's filled cell, primary on the others.
                        if (isToday) c.onPrimary else c.primary
                    } else if (!isToday) {
                        c.surface
                    } else {
                        c.primary
                    }
                    Box(GlanceModifier.size(4.dp).cornerRadius(2.dp).background(dot)) {}
                }
            }
        }
        Spacer(GlanceModifier.height(6.dp))
        // An empty list turns the whole remaining area into a tap target for adding an event.
        if (upcoming.isEmpty()) {
            Box(
                GlanceModifier.fillMaxSize().clickable(open("add_event")),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "Nothing planned \u00b7 tap to add",
                    style = TextStyle(color = c.onSurfaceVariant, fontSize = 13.sp),
                )
            }
        } else {
            LazyColumn {
                // Shows at most 30 rows. The id combines the item's key with its day, so an item
                // that appears on several days gets a separate row id for each day.
                items(upcoming.take(30), itemId = { (d, item) -> (item.key + d).hashCode().toLong() }) { (d, item) ->
                    Row(
                        GlanceModifier.fillMaxWidth().padding(vertical = 4.dp).clickable(open("calendar:" + d)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(GlanceModifier.width(4.dp).height(28.dp).cornerRadius(2.dp).background(colorOf(item))) {}
                        Spacer(GlanceModifier.width(8.dp))
                        Column(GlanceModifier.defaultWeight()) {
                            Text(
                                item.title,
                                style = TextStyle(color = c.onSurface, fontSize = 13.sp, fontWeight = FontWeight.Medium),
                                maxLines = 1,
                            )
                            // Day label: t0 gives Today and t0 + 1 gives Tomorrow. Any later day
                            // shows the short weekday name and the day of month in the default
                            // locale.
                            val day = if (d == t0) {
                                "Today"
                            } else if (d == t0 + 1L) {
                                "Tomorrow"
                            } else {
                                val date = LocalDate.ofEpochDay(d)
                                date.dayOfWeek.getDisplayName(DateTextStyle.SHORT, Locale.getDefault()) + " " + date.dayOfMonth
                            }
                            // All-day items show no time; timed ones show their start minute
                            // formatted by Reminders.hm, with use24 passed through.
                            Text(
                                day + " \u00b7 " + (if (item.allDay) "All day" else Reminders.hm(item.sMin, use24)),
                                style = TextStyle(color = c.primary, fontSize = 11.sp),
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lists today's scheduled habits with a check-in toggle and the current streak, unchecked ones
 * first. sortedBy on the Boolean puts false before true and is stable, so each group keeps the
 * caller's order.
 */
@Composable
internal fun HabitsContent(habits: List<Habit>) {
    val c = GlanceTheme.colors
    val today = LocalDate.now().toEpochDay()
    val due = habits.filter { it.scheduled(today) }.sortedBy { it.doneOn(today) }
    Column(GlanceModifier.card(c.surface).padding(14.dp)) {
        Column(GlanceModifier.fillMaxWidth().clickable(open("habits"))) {
            Text(
                "Habits",
                style = TextStyle(color = c.primary, fontSize = 18.sp, fontWeight = FontWeight.Bold),
            )
            // The count covers only habits scheduled today. When habits exist but none is
            // scheduled, it reads 0 of 0.
            Text(
                if (habits.isEmpty()) {
                    "Add one in Cobalt"
                } else {
                    "${due.count { it.doneOn(today) }} of ${due.size} done today"
                },
                style = TextStyle(color = c.onSurfaceVariant, fontSize = 12.sp),
            )
        }
        Spacer(GlanceModifier.height(8.dp))
        if (due.isEmpty()) {
            Box(GlanceModifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    if (habits.isEmpty()) "No habits yet" else "Nothing scheduled today \u2728",
                    style = TextStyle(color = c.onSurfaceVariant, fontSize = 15.sp),
                )
            }
        } else {
            LazyColumn {
                // Shows at most 25 rows, keyed by habit id so each row stays matched to its habit
                // across updates.
                items(due.take(25), itemId = { it.id }) { h ->
                    val on = h.doneOn(today)
                    Row(
                        GlanceModifier.fillMaxWidth().padding(vertical = 5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon is the only toggle: it runs ToggleHabitAction with this habit's
                        // id, while tapping the text opens the habits screen.
                        Image(
                            provider = ImageProvider(if (on) R.drawable.ic_w_check else R.drawable.ic_w_circle),
                            contentDescription = if (on) "Undo" else "Check in",
                            modifier = GlanceModifier.size(26.dp).padding(2.dp)
                                .clickable(actionRunCallback<ToggleHabitAction>(actionParametersOf(HabitIdKey to h.id))),
                            colorFilter = ColorFilter.tint(if (on) c.primary else c.tertiary),
                        )
                        Spacer(GlanceModifier.width(8.dp))
                        Column(GlanceModifier.defaultWeight().clickable(open("habits"))) {
                            Text(
                                (h.emoji + " " + h.name).trim(),
                                style = TextStyle(
                                    color = if (on) c.onSurfaceVariant else c.onSurface,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium,
                                ),
                                maxLines = 1,
                            )
                            // A zero streak shows no line. Weekly habits always use wk, while
                            // daily ones use day for 1 and days otherwise, for example 3 days.
                            val streak = h.streak(today)
                            if (streak > 0) {
                                Text(
                                    "\uD83D\uDD25 " + streak + " " + (if (h.weekly) "wk" else if (streak == 1) "day" else "days"),
                                    style = TextStyle(color = c.primary, fontSize = 11.sp),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Launcher tile that opens dest, with icon used as a drawable resource id. The caller's modifier
 * comes first so its sizing or weight applies. The tile then fills that space, and the 4 dp outer
 * padding leaves a gap around the rounded inner row.
 */
@Composable
internal fun QuickButton(icon: Int, label: String, dest: String, modifier: GlanceModifier) {
    val c = GlanceTheme.colors
    Box(modifier.fillMaxSize().padding(4.dp)) {
        Row(
            GlanceModifier.fillMaxSize().cornerRadius(18.dp).background(c.primaryContainer)
                .padding(horizontal = 10.dp)
                .clickable(open(dest)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                provider = ImageProvider(icon),
                contentDescription = null,
                modifier = GlanceModifier.size(30.dp).cornerRadius(15.dp).background(c.primary).padding(6.dp),
                colorFilter = ColorFilter.tint(c.onPrimary),
            )
            Spacer(GlanceModifier.width(8.dp))
            Text(
                label,
                style = TextStyle(color = c.onPrimaryContainer, fontSize = 13.sp, fontWeight = FontWeight.Medium),
                maxLines = 1,
            )
        }
    }
}

/**
 * Lists undone tasks with a complete button and due label, under a header with the count. For two
 * tasks due on the same day with priorities 1 and 2, the priority 2 task sorts first because -2 is
 * less than -1. A task with no due day sorts as Long.MAX_VALUE, so it lands after every dated one.
 */
@Composable
internal fun TasksContent(tasks: List<Task>) {
    val c = GlanceTheme.colors
    // Earliest due first (no due date last), then higher priority, then oldest.
    val pending = tasks.filter { !it.done }.sortedWith(
        compareBy<Task>({ it.dueDay ?: Long.MAX_VALUE }, { -it.priority }, { it.createdAt })
    )
    Column(GlanceModifier.card(c.surface).padding(14.dp)) {
        Row(GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(GlanceModifier.defaultWeight().clickable(open("tasks"))) {
                Text(
                    "Tasks",
                    style = TextStyle(color = c.primary, fontSize = 18.sp, fontWeight = FontWeight.Bold),
                )
                // The header counts all pending tasks, even though the list below shows at most
                // 25.
                Text(
                    if (pending.isEmpty()) "All clear" else "${pending.size} to do",
                    style = TextStyle(color = c.onSurfaceVariant, fontSize = 12.sp),
                )
            }
            Image(
                provider = ImageProvider(R.drawable.ic_w_add),
                contentDescription = "New task",
                modifier = GlanceModifier.size(36.dp).cornerRadius(18.dp).background(c.primary).padding(8.dp)
                    .clickable(open("add_task")),
                colorFilter = ColorFilter.tint(c.onPrimary),
            )
        }
        Spacer(GlanceModifier.height(8.dp))
        if (pending.isEmpty()) {
            Box(GlanceModifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    "Nothing left \u2728",
                    style = TextStyle(color = c.onSurfaceVariant, fontSize = 15.sp),
                )
            }
        } else {
            LazyColumn {
                // Rows are keyed by task id and capped at 25.
                items(pending.take(25), itemId = { it.id }) { t ->
                    Row(
                        GlanceModifier.fillMaxWidth().padding(vertical = 5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Runs ToggleTaskAction with this task's id. Priority 2 tasks get the
                        // primary tint and all others tertiary.
                        Image(
                            provider = ImageProvider(R.drawable.ic_w_circle),
                            contentDescription = "Complete",
                            modifier = GlanceModifier.size(26.dp).padding(2.dp)
                                .clickable(actionRunCallback<ToggleTaskAction>(actionParametersOf(TaskIdKey to t.id))),
                            colorFilter = ColorFilter.tint(if (t.priority == 2) c.primary else c.tertiary),
                        )
                        Spacer(GlanceModifier.width(8.dp))
                        Column(GlanceModifier.defaultWeight().clickable(open("tasks"))) {
                            Text(
                                t.title,
                                style = TextStyle(color = c.onSurface, fontSize = 14.sp, fontWeight = FontWeight.Medium),
                                maxLines = 1,
                            )
                            // When dueLabel returns null for this due day, the second line is left
                            // out.
                            val label = dueLabel(t.dueDay)
                            if (label != null) {
                                Text(
                                    label,
                                    style = TextStyle(color = c.primary, fontSize = 11.sp),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/** One entry point to redraw every Glance widget. */
object Widgets {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so later calls still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun refresh(ctx: Context) {
        // The coroutine captures only the application context.
        val app = ctx.applicationContext
        scope.launch {
            // Each update runs on its own so a failing widget does not stop the rest.
            runCatching { TasksWidget().updateAll(app) }
            runCatching { NextAlarmWidget().updateAll(app) }
            runCatching { ProgressWidget().updateAll(app) }
            runCatching { CalendarWidget().updateAll(app) }
            runCatching { HabitsWidget().updateAll(app) }
        }
    }

    /** Same as [refresh] plus the Quick Actions widget. */
    fun refreshAll(ctx: Context) {
        refresh(ctx)
        val app = ctx.applicationContext
        // This launch is independent of refresh's, so Quick Actions may update before or alongside
        // the others.
        scope.launch { runCatching { QuickActionsWidget().updateAll(app) } }
    }
}
