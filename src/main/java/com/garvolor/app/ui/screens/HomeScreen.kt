/*
 * Builds the scrollable home dashboard from app-wide state held in Repo. HomeScreen collects the
 * clock, the task, event, alarm, focus and settings flows, and the battery level once. It passes
 * them down as plain values to the card composables. Each card is a lazy item with a fixed key and
 * forwards taps to navigation callbacks from the caller, except the up-next task rows, which
 * toggle tasks directly through Repo. The week, agenda and up-next cards all derive their views
 * from the same task and event lists, so any change to those flows recomposes them together.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Alarm
import androidx.compose.material.icons.rounded.AlarmOff
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Alarm
import com.garvolor.app.data.Event
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Task
import com.garvolor.app.ui.components.WidgetCard
import com.garvolor.app.ui.components.dueLabel
import com.garvolor.app.ui.components.fmtTime
import com.garvolor.app.ui.components.is24h
import com.garvolor.app.ui.components.relativeIn
import com.garvolor.app.ui.components.rememberBattery
import com.garvolor.app.ui.components.rememberNow
import com.garvolor.app.ui.theme.LocalTabBarInset
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Only the first five callbacks are required. The habit, week, agenda and day-click targets
 * default to no-ops, so those cards stay tappable but do nothing unless a caller wires them.
 * onDayClicked receives a day as an epoch-day count, the unit WeekCard and AgendaCard compute from
 * LocalDate.
 */
@Composable
fun HomeScreen(
    onOpenTasks: () -> Unit,
    onOpenAlarms: () -> Unit,
    onOpenFocus: () -> Unit,
    onStandby: () -> Unit,
    onSettings: () -> Unit,
    onOpenHabits: () -> Unit = {},
    onOpenWeek: () -> Unit = {},
    onOpenAgenda: () -> Unit = {},
    onDayClicked: (Long) -> Unit = {},
) {
    // Every value read through `by` here is observed state, so any emission from the clock, a Repo
    // flow or the battery source recomposes the screen and the cards below it.
    val now by rememberNow()
    val events by Repo.events.collectAsState()
    val settings by Repo.settings.collectAsState()
    val tasks by Repo.tasks.collectAsState()
    val alarms by Repo.alarms.collectAsState()
    val focus = Repo.focus.collectAsState()
    // The clock the Focus card's countdown reads; it ticks once a second while a session runs.
    val focusNow = remember { mutableStateOf(System.currentTimeMillis()) }
    LaunchedEffect(focus.value.running) {
        while (focus.value.running) {
            focusNow.value = System.currentTimeMillis()
            delay(1000)
        }
    }
    val battery by rememberBattery()
    val is24h = is24h()
    // Progress and the next alarm are derived from the collected lists on each recomposition
    // rather than stored, so they always follow the current tasks and alarms.
    val (done, total) = Repo.todayProgress(tasks)
    val nextAlarm = Repo.nextAlarm(alarms)
    // The list draws under the status bar, so its top padding adds the bar's inset to a 12 dp gap.
    // The bottom padding adds the LocalTabBarInset value to 24 dp so the last card can scroll
    // clear of the tab bar.
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val totalBottomPadding = 24.dp + LocalTabBarInset.current
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = 16.dp,
            top = statusBarTop + 12.dp,
            end = 16.dp,
            bottom = totalBottomPadding
        ),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item(key = "header") {
            // fmtTime returns the time text and a suffix. When the suffix is empty, the trim
            // removes the space left between them, so "14:05 " becomes "14:05".
            val (time, suffix) = fmtTime(now.hour, now.minute, is24h)
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The large clock also opens habits; it takes all the width left after the
                // settings button.
                Text(
                    "$time $suffix".trim(),
                    Modifier
                        .weight(1f)
                        .clickable(onClick = onOpenHabits),
                    style = MaterialTheme.typography.displaySmall
                )
                IconButton(onClick = onSettings) { Icon(Icons.Rounded.Settings, "Settings") }
            }
        }
        item(key = "row1") {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Both cards get weight 1f, so they split the row's width evenly whatever their
                // content.
                NextAlarmCard(nextAlarm, is24h, Modifier.weight(1f), onOpenAlarms)
                WidgetCard(modifier = Modifier.weight(1f), onClick = onOpenTasks) {
                    Text("Today", style = MaterialTheme.typography.titleMedium)
                    Text("$done / $total", style = MaterialTheme.typography.headlineSmall)
                }
            }
        }
        item(key = "standby") {
            HomeScreenStandbyContent(onStandby)
        }
        item(key = "row2") {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                WidgetCard(modifier = Modifier.weight(1f), onClick = onOpenFocus) {
                    HomeScreenFocusCardContent(focus, focusNow)
                }
                // The battery card is given no onClick, so it only displays the level.
                WidgetCard(modifier = Modifier.weight(1f)) {
                    Text("Battery", style = MaterialTheme.typography.titleMedium)
                    Text("${battery.level}%", style = MaterialTheme.typography.headlineSmall)
                }
            }
        }
        item(key = "habits") {
            HabitsHomeCard(onOpen = onOpenHabits)
        }
        item(key = "week") {
            WeekCard(tasks, events, settings.weekStart, Modifier, onOpenWeek, onDayClicked)
        }
        item(key = "agenda") {
            AgendaCard(tasks, events, Modifier, onOpenAgenda, onDayClicked)
        }
        item(key = "upnext") {
            UpNextCard(tasks, Modifier, onOpenTasks)
        }
    }
}

/**
 * Shows seven days starting from the day weekStartOf returns for today and firstDay, with each
 * day's count of open tasks. Tapping a day passes its epoch day to onDayClicked.
 */
@Composable
private fun WeekCard(
    tasks: List<Task>,
    events: List<Event>,
    firstDay: Int,
    modifier: Modifier,
    onClick: () -> Unit,
    onDayClicked: (Long) -> Unit
) {
    // today is read from the system clock during composition, so the highlight moves to a new day
    // only when this card recomposes.
    val today = LocalDate.now()
    val weekStart = weekStartOf(today, firstDay)
    WidgetCard(modifier = modifier.fillMaxWidth(), onClick = onClick) {
        Text("This week", style = MaterialTheme.typography.titleMedium)
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
        ) {
            // Offsets 0 to 6 give exactly seven columns, each with weight 1f so they share the
            // width equally.
            for (offset in 0L until 7L) {
                val day = weekStart.plusDays(offset)
                val epochDay = day.toEpochDay()
                // Counts tasks that are not done and whose dueDay equals this column's epoch day.
                // Tasks without a due day never match, so they are counted on no day.
                val open = tasks.count { !it.done && it.dueDay == epochDay }
                Column(
                    Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .clickable { onDayClicked(epochDay) }
                        .padding(vertical = 6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        day.dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault()),
                        style = MaterialTheme.typography.labelSmall
                    )
                    Text(
                        day.dayOfMonth.toString(),
                        color = if (day == today) MaterialTheme.colorScheme.primary else Color.Unspecified,
                        fontWeight = if (day == today) FontWeight.Bold else null,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // Days with no open tasks show no count line rather than a zero.
                    if (open > 0) Text("$open", style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}

/**
 * Lists up to four calendar entries: those still ahead today, then tomorrow's. The whole card
 * opens the agenda, and each row reports its own day to onDayClicked.
 */
@Composable
private fun AgendaCard(
    tasks: List<Task>,
    events: List<Event>,
    modifier: Modifier,
    onClick: () -> Unit,
    onDayClicked: (Long) -> Unit
) {
    val today = LocalDate.now().toEpochDay()
    val primary = MaterialTheme.colorScheme.primary
    val tertiary = MaterialTheme.colorScheme.tertiary
    val time = LocalTime.now()
    // Minutes since midnight, compared against each entry's eMin; at 14:05 this is 14 * 60 + 5 =
    // 845.
    val nowMinutes = time.hour * 60 + time.minute
    // buildCalendar runs only when events, tasks, primary or the day change; other recompositions
    // reuse the stored map, which is then looked up by epoch day.
    val calendar = remember(events, tasks, primary, today) {
        buildCalendar(today, today + 1L, events, emptyList(), emptyList(), primary, tertiary)
    }
    // Today's items that are still ahead (or all-day), followed by tomorrow's
    val todayItems = (calendar[today] ?: emptyList())
        .filter { it.allDay || it.eMin > nowMinutes }
        .map { today to it }
    val tomorrow = today + 1L
    val tomorrowItems = (calendar[tomorrow] ?: emptyList()).map { tomorrow to it }
    // Today's entries come first, so tomorrow's only fill the slots left. With three entries today
    // and five tomorrow, the card shows three for today and one for tomorrow. The filter needs
    // eMin strictly greater than nowMinutes, so at 845 an entry with eMin 845 is already dropped
    // unless it is all-day.
    val items = (todayItems + tomorrowItems).take(4)
    WidgetCard(modifier = modifier.fillMaxWidth(), onClick = onClick) {
        Text("Agenda", style = MaterialTheme.typography.titleMedium)
        // The placeholder shows only when both days yield nothing after filtering; the loop below
        // then draws no rows.
        if (items.isEmpty()) {
            Text(
                "Nothing scheduled",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        items.forEach { (day, item) ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable { onDayClicked(day) }
                    .padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // day is always today or today + 1, so these two labels cover every row. The fixed
                // 72 dp width keeps the titles aligned.
                Text(
                    if (day == today) "Today" else "Tomorrow",
                    Modifier.width(72.dp),
                    style = MaterialTheme.typography.labelSmall
                )
                Text(
                    item.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Shows up to four unfinished tasks in order of urgency, with a See all button that opens the task
 * list. The card body itself has no click handler.
 */
@Composable
private fun UpNextCard(
    tasks: List<Task>,
    modifier: Modifier,
    onOpenTasks: () -> Unit
) {
    // Sorts by due day first, and undated tasks map to Long.MAX_VALUE so they go last. Ties go to
    // higher priority through negation, so priority 2 (-2) comes before 1 (-1). Remaining ties go
    // to the smaller createdAt. Only the first four are kept.
    val pending = tasks.filterNot { it.done }
        .sortedWith(compareBy({ it.dueDay ?: Long.MAX_VALUE }, { -it.priority }, { it.createdAt }))
        .take(4)
    WidgetCard(modifier = modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Up next", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            TextButton(onClick = onOpenTasks) { Text("See all") }
        }
        if (pending.isEmpty()) {
            Text(
                "Nothing left \u2014 enjoy the calm \u2728",
                Modifier.padding(vertical = 12.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        pending.forEachIndexed { index, t ->
            if (index > 0) HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
            MiniTaskRow(task = t)
        }
    }
}

/**
 * Draws one task row with an animated check circle, the title, an optional due label and a dot for
 * priority 2. Tapping anywhere on the row toggles the task in Repo by its id.
 */
@Composable
private fun MiniTaskRow(task: Task) {
    val c = MaterialTheme.colorScheme
    // checked animates between 0 and 1 on a spring with damping 0.5, which briefly overshoots
    // before settling and gives the fill a bounce. UpNextCard passes only tasks that are not done,
    // so rows on this screen start at 0.
    val checked by animateFloatAsState(
        if (task.done) 1f else 0f,
        animationSpec = spring(dampingRatio = 0.5f),
        label = "chk"
    )
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable { Repo.toggleTask(task.id) }
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The outer box draws the empty ring. The inner filled disc and the check are scaled by
        // checked, so at 0 only the ring shows and at 1 the disc covers it fully.
        Box(
            Modifier
                .size(24.dp)
                .clip(CircleShape)
                .border(2.dp, c.primary, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Box(
                Modifier
                    .size(24.dp)
                    .scale(checked)
                    .clip(CircleShape)
                    .background(c.primary),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Rounded.Check,
                    null,
                    Modifier.size(16.dp),
                    tint = c.onPrimary
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                task.title,
                textDecoration = if (task.done) TextDecoration.LineThrough else null,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )
            // No label line is drawn when dueLabel returns null.
            dueLabel(task.dueDay)?.let {
                Text(
                    it,
                    color = if (it.contains("Overdue")) c.error else c.primary,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        // Only priority 2 gets the marker dot; other values show nothing.
        if (task.priority == 2) Box(
            Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(c.primary)
        )
    }
}

/**
 * Shows the next alarm's time and label with how far away its firing is, or a prompt when next is
 * null. Tapping the card opens the alarm screen.
 */
@Composable
private fun NextAlarmCard(
    next: Pair<Alarm, ZonedDateTime>?,
    use24: Boolean,
    modifier: Modifier,
    onOpenAlarms: () -> Unit
) {
    WidgetCard(
        modifier,
        MaterialTheme.colorScheme.primaryContainer,
        MaterialTheme.colorScheme.onPrimaryContainer,
        onOpenAlarms
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                if (next != null) Icons.Rounded.Alarm else Icons.Rounded.AlarmOff,
                null,
                Modifier.size(20.dp)
            )
            Spacer(Modifier.width(6.dp))
            Text("Next alarm", style = MaterialTheme.typography.titleMedium)
        }
        // Weight 1f on the spacer takes the card's spare height and pushes the following content
        // to the bottom of the card.
        Spacer(Modifier.weight(1f))
        if (next == null) {
            Text("None set", style = MaterialTheme.typography.headlineSmall)
            Text("Tap to add one", style = MaterialTheme.typography.bodySmall)
        } else {
            val (a, fire) = next
            // The shown time comes from the alarm's own hour and minute. fire, the date-time
            // paired with it, only feeds the relative text below.
            val t = fmtTime(a.hour, a.minute, use24)
            Row(verticalAlignment = Alignment.Bottom) {
                Text(t.first, style = MaterialTheme.typography.displaySmall)
                // The suffix is drawn smaller and raised 6 dp, but only when fmtTime returns one;
                // otherwise the time stands alone.
                if (t.second.isNotEmpty()) Text(
                    " ${t.second}",
                    modifier = Modifier.padding(bottom = 6.dp),
                    style = MaterialTheme.typography.titleSmall
                )
            }
            Text(
                "${if (a.label.isBlank()) "Alarm" else a.label} \u00b7 ${relativeIn(fire)}",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
