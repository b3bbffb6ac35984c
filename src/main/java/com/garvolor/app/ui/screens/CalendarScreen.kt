/*
 * Renders the calendar tab. CalendarScreen reads events, tasks and settings from Repo and merges
 * them with read-only phone-calendar events into per-day CalItem lists. It hands one itemsOn
 * lookup and a selected epoch day to four views: a month grid, week and day time grids, and an
 * agenda list. Each view reports day changes back through onSelect, so the selected day held in
 * CalendarScreen is the single source of truth, and SyncPager keeps each pager's page and that day
 * in step in both directions. Item taps go through one handler that opens event or task editors
 * via callbacks or shows a dialog for device events. Days are epoch-day Longs and times of day are
 * minutes from midnight throughout.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvolor.app.alarm.Reminders
import com.garvolor.app.data.DeviceCalendar
import com.garvolor.app.data.DeviceEvent
import com.garvolor.app.data.Event
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Task
import com.garvolor.app.ui.components.is24h
import com.garvolor.app.ui.components.rememberNow
import com.garvolor.app.ui.theme.LocalGlass
import com.garvolor.app.ui.theme.LocalTabBarInset
import com.garvolor.app.ui.theme.glassChrome
import com.garvolor.app.ui.theme.glassFabContainer
import com.garvolor.app.ui.theme.glassFabElevation
import com.garvolor.app.ui.theme.glassRim
import com.garvolor.app.ui.theme.glassSource
import com.garvolor.app.ui.theme.rememberGlassHaze
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Pagers start in the middle so the user can swipe both ways.
private const val CENTER = 5_000

// Height of one hour row in the time grid.
private val HOUR = 52.dp

/**
 * Screen entry point. The selected day and the view survive recreation through rememberSaveable,
 * while the open device-event dialog is plain remembered state. Editing and creation are left to
 * the caller: onAddEvent gets a day and an optional start minute, onEditEvent gets an event with
 * the epoch day of the tapped occurrence, and onAddTask gets the selected day.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CalendarScreen(
    jumpTo: Long?,
    onJumpConsumed: () -> Unit,
    onAddEvent: (prefillDay: Long, prefillMin: Int?) -> Unit,
    onEditEvent: (Event, occ: Long) -> Unit,
    onEditTask: (Task) -> Unit,
    onAddTask: (Long) -> Unit
) {
    val ctx = LocalContext.current
    // Each Repo flow is collected as state, so a new list recomposes the screen and, through the
    // remember keys below, rebuilds the day map.
    val events by Repo.events.collectAsState()
    val tasks by Repo.tasks.collectAsState()
    val settings by Repo.settings.collectAsState()

    // today is read from the system clock on every recomposition, so comparisons against it follow
    // the date once anything recomposes.
    val today = LocalDate.now().toEpochDay()
    var view by rememberSaveable { mutableStateOf(CalView.Month) }
    var selected by rememberSaveable { mutableLongStateOf(today) }
    var deviceOpen by remember { mutableStateOf<DeviceEvent?>(null) }

    val weekStart = settings.weekStart

    // A non-null jumpTo selects that day once. The Week view is swapped for Day and other views
    // stay as they are, then onJumpConsumed lets the caller clear the request. The effect is keyed
    // on jumpTo, so the same value sent twice without being cleared in between does not fire
    // again.
    LaunchedEffect(jumpTo) {
        if (jumpTo != null) {
            selected = jumpTo
            if (view == CalView.Week) view = CalView.Day
            onJumpConsumed()
        }
    }

    // anchor is the 1st of the selected month as an epoch day. It only changes when the selection
    // crosses into another month, so moving within a month does not reload phone events.
    val anchor = LocalDate.ofEpochDay(selected).withDayOfMonth(1).toEpochDay()
    // Phone events are loaded on the IO dispatcher and reloaded when the anchor or the
    // deviceCalendars setting changes; with the setting off the list is emptied. The window runs
    // from 45 days before the anchor (or a week before today, if earlier) to 100 days after the
    // anchor (or 100 days after today, if later). Example: with anchor at today−90 the window is
    // today−135 through today+100.
    val device by produceState(emptyList<DeviceEvent>(), anchor, settings.deviceCalendars) {
        value = if (!settings.deviceCalendars) {
            emptyList()
        } else {
            withContext(Dispatchers.IO) {
                DeviceCalendar.eventsBetween(ctx, minOf(anchor - 45, today - 7), maxOf(anchor + 100, today + 100))
            }
        }
    }

    val primary = MaterialTheme.colorScheme.primary
    val tertiary = MaterialTheme.colorScheme.tertiary
    // Uses the same bounds as the phone-event query, so the prebuilt map covers every day whose
    // phone events were fetched.
    val minDay = minOf(anchor - 45, today - 7)
    val maxDay = maxOf(anchor + 100, today + 100)
    // The Pair serves as a remember key and compares by value, so the map is rebuilt only when a
    // bound actually moves or an input list or colour changes.
    val range = minDay to maxDay
    // Keys are epoch days. itemsOn returns an empty list for an in-window day with no entry, and
    // for a day outside the window it builds a one-day calendar on every call without caching it.
    val byDay = remember(events, tasks, device, primary, tertiary, range) {
        buildCalendar(minDay, maxDay, events, tasks, device, primary, tertiary)
    }
    // Days outside the prebuilt window are built on demand.
    val itemsOn: (Long) -> List<CalItem> = remember(byDay, range, events, tasks, device, primary, tertiary) {
        { day: Long ->
            byDay[day]
                ?: (if (day > range.second || range.first > day)
                    buildCalendar(day, day, events, tasks, device, primary, tertiary)[day]
                else null)
                ?: emptyList()
        }
    }
    // Checks event, then task, then device, so an item carrying more than one uses the first
    // match. Device items have no editor; they set deviceOpen instead, which shows
    // DeviceEventDialog at the end of this function.
    val onItemClick: (CalItem) -> Unit = remember(onEditEvent, onEditTask) {
        { item: CalItem ->
            if (item.event != null) {
                onEditEvent(item.event, item.refDay)
            } else if (item.task != null) {
                onEditTask(item.task)
            } else if (item.device != null) {
                deviceOpen = item.device
            }
        }
    }

    // The status-bar height pads only the inner content, so the glass source column still fills
    // the whole screen behind the status bar.
    val topInset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // The same haze is the source on the content column and is passed to glassChrome on the
    // floating button.
    val haze = rememberGlassHaze()
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().glassSource(haze)) {
            Column(Modifier.fillMaxSize().padding(top = topInset)) {
                Row(
                    Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp, end = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The header reflects the selected day, not today. It always shows the month
                    // name, then the full date in Day view or just the year otherwise; the
                    // patterns format in the default locale.
                    val date = LocalDate.ofEpochDay(selected)
                    Column(Modifier.weight(1f)) {
                        Text(
                            date.format(DateTimeFormatter.ofPattern("MMMM")),
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.headlineMedium
                        )
                        val subtitle = if (view == CalView.Day)
                            date.format(DateTimeFormatter.ofPattern("EEEE d, yyyy"))
                        else date.year.toString()
                        Text(
                            subtitle,
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    // The Today button appears only when another day is selected. Setting selected
                    // moves every pager back through SyncPager.
                    if (selected != today) {
                        TextButton(onClick = { selected = today }) {
                            Text("Today")
                        }
                    }
                    // Adds a task prefilled with the selected day.
                    IconButton(onClick = { onAddTask(selected) }) {
                        Icon(Icons.Default.Done, contentDescription = "Add task")
                    }
                }
                SingleChoiceSegmentedButtonRow(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)
                ) {
                    // One segment per CalView constant in declaration order, each labelled with
                    // the raw enum name.
                    val views = CalView.values()
                    views.forEachIndexed { i, v ->
                        SegmentedButton(
                            selected = view == v,
                            onClick = { view = v },
                            shape = SegmentedButtonDefaults.itemShape(i, views.size)
                        ) {
                            Text(v.name)
                        }
                    }
                }
                // Views cross-fade when the mode changes. Each view creates its own pager state,
                // so switching modes composes fresh pagers positioned from the current selection.
                AnimatedContent(
                    targetState = view,
                    modifier = Modifier.weight(1f),
                    transitionSpec = { fadeIn(tween(220)) togetherWith fadeOut(tween(160)) },
                    label = "calview"
                ) { v ->
                    when (v) {
                        // In Month and Week, tapping the already selected day opens it in Day
                        // view, because onOpenDay sets both the day and the mode.
                        CalView.Month -> MonthView(
                            selected, today, weekStart, itemsOn,
                            onSelect = { selected = it },
                            onOpenDay = { selected = it; view = CalView.Day },
                            onItemClick = onItemClick
                        )
                        CalView.Week -> WeekView(
                            selected, today, weekStart, itemsOn,
                            onSelect = { selected = it },
                            onOpenDay = { selected = it; view = CalView.Day },
                            onItemClick = onItemClick,
                            onAddAt = onAddEvent
                        )
                        CalView.Day -> DayView(
                            selected, today, itemsOn,
                            onSelect = { selected = it },
                            onItemClick = onItemClick,
                            onAddAt = onAddEvent
                        )
                        // Agenda lists forward from today and ignores the selection.
                        CalView.Agenda -> AgendaView(today, itemsOn, onItemClick)
                    }
                }
            }
        }
        // Adds an event on the selected day with no start minute. The extra bottom padding of
        // LocalTabBarInset lifts the button above the tab bar.
        ExtendedFloatingActionButton(
            text = { Text("Event") },
            icon = { Icon(Icons.Default.Add, contentDescription = null) },
            onClick = { onAddEvent(selected, null) },
            modifier = Modifier.align(Alignment.BottomEnd)
                .padding(16.dp)
                .padding(bottom = LocalTabBarInset.current)
                .glassChrome(
                    LocalGlass.current, haze, RoundedCornerShape(16.dp),
                    MaterialTheme.colorScheme.primaryContainer
                ),
            containerColor = glassFabContainer(MaterialTheme.colorScheme.primaryContainer),
            elevation = glassFabElevation()
        )
    }
    // Copying the delegated state into a local lets the null check smart-cast it.
    val open = deviceOpen
    if (open != null) {
        DeviceEventDialog(open, onDismiss = { deviceOpen = null })
    }
}

/**
 * Month pager indexed from base, the month that was current on first composition; base stays
 * fixed, so page CENTER is always that month. Each page shows a fixed 6×7 grid starting at
 * weekStartOf the month's first day, with the selected day's list below the grid.
 */
@Composable
private fun MonthView(
    selected: Long,
    today: Long,
    weekStart: Int,
    itemsOn: (Long) -> List<CalItem>,
    onSelect: (Long) -> Unit,
    onOpenDay: (Long) -> Unit,
    onItemClick: (CalItem) -> Unit
) {
    val base = remember { YearMonth.now() }
    // Converts an epoch day to a page by counting whole months from base. Example: a day in the
    // month one year and two months after base gives 12·1 + 2 + 5000 = page 5014, and the month
    // before base gives page 4999.
    val pageOf = remember(base) {
        { day: Long ->
            val ym = YearMonth.from(LocalDate.ofEpochDay(day))
            (ym.year - base.year) * 12 + ym.monthValue - base.monthValue + CENTER
        }
    }
    // CENTER * 2 pages allow about 416 years of months on either side of base.
    val pager = rememberPagerState(initialPage = pageOf(selected)) { CENTER * 2 }
    // When the user settles on another month, the selection moves there only if it is not already
    // inside that month. It becomes today if the month contains today, otherwise the 1st.
    SyncPager(pager, pageOf(selected)) { page ->
        val target = base.plusMonths((page - CENTER).toLong())
        if (YearMonth.from(LocalDate.ofEpochDay(selected)) != target) {
            val day = if (YearMonth.from(LocalDate.ofEpochDay(today)) == target)
                LocalDate.ofEpochDay(today) else target.atDay(1)
            onSelect(day.toEpochDay())
        }
    }
    Column(Modifier.fillMaxSize()) {
        WeekdayHeader(weekStart, Modifier.padding(horizontal = 8.dp))
        HorizontalPager(pager, Modifier.fillMaxWidth()) { page ->
            val month = base.plusMonths((page - CENTER).toLong())
            // The grid always has 42 cells, so it spills into neighbouring months. Those cells are
            // dimmed through inMonth but remain selectable, and selecting one moves the pager via
            // SyncPager.
            val first = weekStartOf(month.atDay(1), weekStart)
            Column(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                for (week in 0 until 6) {
                    Row(Modifier.fillMaxWidth()) {
                        for (dow in 0 until 7) {
                            val date = first.plusDays((week * 7 + dow).toLong())
                            val day = date.toEpochDay()
                            // Tapping the selected cell opens Day view, while tapping another cell
                            // only selects it. itemsOn runs for all 42 cells whenever the page
                            // recomposes.
                            DayCell(
                                date,
                                inMonth = date.month == month.month,
                                isToday = day == today,
                                isSelected = day == selected,
                                items = itemsOn(day),
                                modifier = Modifier.weight(1f),
                                onClick = { if (day == selected) onOpenDay(day) else onSelect(day) }
                            )
                        }
                    }
                }
            }
        }
        HorizontalDivider(
            Modifier.padding(top = 4.dp),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
        )
        // The selected day's items fill the height left under the grid.
        DayList(selected, today, itemsOn(selected), onItemClick, Modifier.weight(1f))
    }
}

/**
 * Labels seven columns starting at weekStart, which is read as a DayOfWeek number 1–7. The modulo
 * wraps the index: with weekStart 7, i = 0 gives 7 and i = 1 gives (7 − 1 + 1) % 7 + 1 = 1. Values
 * 6 and 7 (Saturday and Sunday) get the primary colour.
 */
@Composable
private fun WeekdayHeader(weekStart: Int, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth().padding(bottom = 4.dp)) {
        for (i in 0 until 7) {
            val dow = DayOfWeek.of((weekStart - 1 + i) % 7 + 1)
            Text(
                dow.getDisplayName(TextStyle.NARROW, Locale.getDefault()),
                Modifier.weight(1f),
                color = if (dow.value >= 6) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * The background animates between selected (primary), today (primaryContainer) and none, and
 * selected wins when both hold. Text colour follows the same order, with days outside the month
 * faded to 45% alpha. Only today and the selected day are bold.
 */
@Composable
private fun DayCell(
    date: LocalDate,
    inMonth: Boolean,
    isToday: Boolean,
    isSelected: Boolean,
    items: List<CalItem>,
    modifier: Modifier,
    onClick: () -> Unit
) {
    val cs = MaterialTheme.colorScheme
    val bg by animateColorAsState(
        if (isSelected) cs.primary else if (isToday) cs.primaryContainer else Color.Transparent,
        label = "cell"
    )
    val fg = if (isSelected) cs.onPrimary
    else if (isToday) cs.onPrimaryContainer
    else if (inMonth) cs.onSurface
    else cs.onSurfaceVariant.copy(alpha = 0.45f)
    // The accessibility label spells out the date and the item count, plural unless the count is
    // exactly 1, for example "…, 3 items".
    val description = date.format(DateTimeFormatter.ofPattern("EEEE d MMMM")) + ", " + items.size + " item" +
        (if (items.size == 1) "" else "s")
    Column(
        modifier.height(50.dp)
            .padding(2.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(bg)
            .clickable(onClick = onClick)
            .semantics { contentDescription = description },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            date.dayOfMonth.toString(),
            color = fg,
            fontWeight = if (!isToday && !isSelected) FontWeight.Normal else FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall
        )
        // One dot per distinct colour of the day's open items.
        Row(Modifier.height(8.dp).padding(top = 3.dp), horizontalArrangement = Arrangement.spacedBy(2.dp)) {
            // Done items are skipped, one dot is kept per distinct colour and at most four are
            // drawn. On the selected cell every dot uses onPrimary so it stays visible on the
            // primary fill.
            for (item in items.filter { !it.done }.distinctBy { it.color }.take(4)) {
                Box(
                    Modifier.size(5.dp)
                        .clip(CircleShape)
                        .background(
                            if (isSelected) cs.onPrimary
                            else item.color.copy(alpha = if (inMonth) 1f else 0.5f)
                        )
                )
            }
        }
    }
}

/**
 * Scrollable list of one day's items under a dayTitle heading, with a placeholder row when the day
 * is empty. Bottom padding of 96dp plus the tab bar inset leaves room under the last row for the
 * floating button.
 */
@Composable
private fun DayList(
    day: Long,
    today: Long,
    items: List<CalItem>,
    onItemClick: (CalItem) -> Unit,
    modifier: Modifier
) {
    LazyColumn(
        modifier.fillMaxWidth(),
        contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 96.dp + LocalTabBarInset.current),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item(key = "h") {
            Text(
                dayTitle(day, today),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
        }
        if (items.isEmpty()) {
            item(key = "empty") {
                Text("Nothing scheduled", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        // Rows are keyed by CalItem.key, which LazyColumn requires to be unique within the list.
        items(items, key = { it.key }) { item ->
            AgendaRow(item, onClick = onItemClick)
        }
    }
}

/**
 * Public row shared by the day list and the agenda. It shows a colour dot and the title, with a
 * placeholder when the title is blank and a strike-through when done. Below that it shows either
 * "All day" or the start minute, formatted by Reminders.hm in the clock style from is24h.
 */
@Composable
fun AgendaRow(item: CalItem, modifier: Modifier = Modifier, onClick: (CalItem) -> Unit) {
    val use24 = is24h()
    val cs = MaterialTheme.colorScheme
    Surface(
        onClick = { onClick(item) },
        modifier = modifier.fillMaxWidth().glassRim(LocalGlass.current, RoundedCornerShape(18.dp)),
        shape = RoundedCornerShape(18.dp),
        color = cs.surfaceContainerLow
    ) {
        Row(
            Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.size(10.dp).clip(CircleShape).background(item.color))
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    item.title.ifBlank { "(No title)" },
                    color = cs.onSurface,
                    fontWeight = FontWeight.Medium,
                    textDecoration = if (item.done) TextDecoration.LineThrough else null,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    if (item.allDay) "All day" else Reminders.hm(item.sMin, use24),
                    color = cs.onSurfaceVariant,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Each page is one day, and page CENTER is fixed to today, so the page offset is selected − today.
 * Example: selected = today + 3 gives page 5003, and settling on page 4998 selects today − 2.
 * Pages render a single-column TimeGrid without the header row, so onDayClick is never used here.
 */
@Composable
private fun DayView(
    selected: Long,
    today: Long,
    itemsOn: (Long) -> List<CalItem>,
    onSelect: (Long) -> Unit,
    onItemClick: (CalItem) -> Unit,
    onAddAt: (Long, Int) -> Unit
) {
    val page = (selected - today).toInt() + CENTER
    val pager = rememberPagerState(initialPage = page) { CENTER * 2 }
    SyncPager(pager, page) { p -> onSelect(today + (p - CENTER)) }
    HorizontalPager(pager, Modifier.fillMaxSize()) { p ->
        TimeGrid(
            listOf(today + (p - CENTER)), selected, today, itemsOn,
            compact = false,
            onDayClick = {},
            onItemClick = onItemClick,
            onAddAt = onAddAt
        )
    }
}

/**
 * Pages are whole weeks counted from base, the week containing the date at first composition, with
 * weeks starting on weekStart. base is recomputed only when weekStart changes.
 */
@Composable
private fun WeekView(
    selected: Long,
    today: Long,
    weekStart: Int,
    itemsOn: (Long) -> List<CalItem>,
    onSelect: (Long) -> Unit,
    onOpenDay: (Long) -> Unit,
    onItemClick: (CalItem) -> Unit,
    onAddAt: (Long, Int) -> Unit
) {
    val base = remember(weekStart) { weekStartOf(LocalDate.now(), weekStart).toEpochDay() }
    // floorDiv rounds toward negative infinity, so weeks before base get negative offsets.
    // Example: a day whose week start is seven days before base gives −7 / 7 = −1, page 4999.
    val pageOf = remember(weekStart, base) {
        { day: Long ->
            Math.floorDiv(weekStartOf(LocalDate.ofEpochDay(day), weekStart).toEpochDay() - base, 7L).toInt() + CENTER
        }
    }
    val pager = rememberPagerState(initialPage = pageOf(selected)) { CENTER * 2 }
    // On settling, today is selected if it falls in [start, start + 7), otherwise the week's first
    // day. Example: on page CENTER + 1, start = base + 7; with today at base + 2, start > today
    // holds, so start is selected.
    SyncPager(pager, pageOf(selected)) { page ->
        val start = (page - CENTER) * 7L + base
        onSelect(if (start > today || today >= 7 + start) start else today)
    }
    HorizontalPager(pager, Modifier.fillMaxSize()) { page ->
        val start = base + (page - CENTER) * 7L
        // Seven consecutive days are passed as columns in compact mode. Tapping the selected day's
        // header opens it in Day view.
        TimeGrid(
            (0 until 7).map { start + it }, selected, today, itemsOn,
            compact = true,
            onDayClick = { d -> if (d == selected) onOpenDay(d) else onSelect(d) },
            onItemClick = onItemClick,
            onAddAt = onAddAt
        )
    }
}

/** Keeps a pager on [wanted] and reports pages the user settles on. */
@Composable
private fun SyncPager(pager: PagerState, wanted: Int, onPage: (Int) -> Unit) {
    // rememberUpdatedState lets the long-running collector below read the latest wanted value and
    // callback without being restarted.
    val currentWanted by rememberUpdatedState(wanted)
    val currentOnPage by rememberUpdatedState(onPage)
    // Restarts whenever wanted changes and animates to it if the pager is elsewhere, for example
    // after the Today button or a tap on a day from a neighbouring month.
    LaunchedEffect(wanted) {
        if (pager.currentPage != wanted) pager.animateScrollToPage(wanted)
    }
    // Runs once per pager. A settled page equal to wanted is ignored, so the scroll above, which
    // ends on wanted, is not reported back. Pages the user swipes to go to onPage, which updates
    // the selection and therefore wanted.
    LaunchedEffect(pager) {
        snapshotFlow { pager.settledPage }.collect { page ->
            if (page != currentWanted) currentOnPage(page)
        }
    }
}

/**
 * Lays out one column per day over a 24-hour grid of HOUR-high rows. In compact mode a row of day
 * names comes first, then an all-day strip when needed. Timed items are placed absolutely by start
 * minute, and all columns share one ScrollState, so they scroll together.
 */
@Composable
private fun TimeGrid(
    days: List<Long>,
    selected: Long,
    today: Long,
    itemsOn: (Long) -> List<CalItem>,
    compact: Boolean,
    onDayClick: (Long) -> Unit,
    onItemClick: (CalItem) -> Unit,
    onAddAt: (Long, Int) -> Unit
) {
    val cs = MaterialTheme.colorScheme
    val use24 = is24h()
    // now drives the initial scroll for a grid containing today and the current-time line.
    val now by rememberNow()
    val scroll = rememberScrollState()
    val density = LocalDensity.current
    // Start scrolled to an hour before the earliest timed item (or the current hour today).
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once when the grid enters composition; later changes to the
        // items do not scroll again.
        val first = days.flatMap { itemsOn(it) }.filter { !it.allDay }.minOfOrNull { it.sMin }
        // Without timed items it starts at the current hour when the grid contains today,
        // otherwise at 480 minutes (8:00).
        val startMin = first ?: if (days.contains(today)) now.hour * 60 else 480
        // One hour is subtracted for context and the result is clamped to 0–16. Example: an
        // earliest item at 540 minutes gives hour 8, so 8:00 is at the top, while an item at 30
        // minutes gives −1, clamped to 0.
        val hour = (startMin / 60 - 1).coerceIn(0, 16)
        val px = with(density) { (HOUR * hour).roundToPx() }
        // scrollBy takes a delta, so subtracting the current offset lands on the absolute target.
        scroll.scrollBy((px - scroll.value).toFloat())
    }
    // Width of the hour-label column. The header row starts after it, and the all-day row's 4dp
    // padding plus its timeCol − 4dp label match it, so day columns line up with the grid below.
    val timeCol = 44.dp
    Column(Modifier.fillMaxSize()) {
        if (compact) {
            Row(Modifier.fillMaxWidth().padding(start = timeCol, end = 4.dp)) {
                for (day in days) {
                    val date = LocalDate.ofEpochDay(day)
                    val isSelected = day == selected
                    val isToday = day == today
                    // The selected day gets the primary fill and today primaryContainer; a tap
                    // calls onDayClick with that day.
                    Column(
                        Modifier.weight(1f)
                            .padding(2.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(
                                if (isSelected) cs.primary else if (isToday) cs.primaryContainer else Color.Transparent
                            )
                            .clickable { onDayClick(day) }
                            .padding(vertical = 4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()),
                            color = if (isSelected) cs.onPrimary
                            else if (isToday) cs.onPrimaryContainer
                            else cs.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                        Text(
                            date.dayOfMonth.toString(),
                            color = if (isSelected) cs.onPrimary else cs.onSurface,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleSmall
                        )
                    }
                }
            }
        }
        // All-day items are collected per day, and the strip appears only if at least one day has
        // any.
        val allDay = days.map { day -> itemsOn(day).filter { it.allDay } }
        if (allDay.any { it.isNotEmpty() }) {
            Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 4.dp, end = 4.dp)) {
                Text(
                    "all-day",
                    Modifier.width(timeCol - 4.dp).padding(top = 4.dp),
                    color = cs.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
                days.forEachIndexed { i, _ ->
                    Column(
                        Modifier.weight(1f).padding(horizontal = 1.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        // Compact columns show 3 chips and the single-day grid 6; the rest is
                        // summarised. Example: five all-day items in a week column show three
                        // chips and "+2".
                        val limit = if (compact) 3 else 6
                        for (item in allDay[i].take(limit)) {
                            Chip(item, compact, onClick = { onItemClick(item) })
                        }
                        if (allDay[i].size > limit) {
                            Text(
                                "+" + (allDay[i].size - limit),
                                color = cs.onSurfaceVariant,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }
            }
        }
        HorizontalDivider(Modifier.padding(top = 4.dp), color = cs.outlineVariant.copy(alpha = 0.6f))
        // 24 × HOUR gives 1248dp of content, scrolled inside whatever height is left.
        Box(Modifier.fillMaxSize().verticalScroll(scroll)) {
            Row(Modifier.fillMaxWidth().height(HOUR * 24)) {
                Column(Modifier.width(timeCol).fillMaxHeight()) {
                    for (h in 0 until 24) {
                        Box(Modifier.height(HOUR).fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
                            // Midnight has no label. Each label is raised 7dp so it sits against
                            // the divider at the top of its row. In 12-hour mode ":00" is
                            // stripped, so whole hours show without minutes.
                            if (h > 0) {
                                var label = Reminders.hm(h * 60, use24)
                                if (!use24) label = label.replace(":00", "")
                                Text(
                                    label,
                                    Modifier.padding(end = 6.dp).offset(0.dp, (-7).dp),
                                    color = cs.onSurfaceVariant,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }
                    }
                }
                // The tap's y is divided by one hour's height in pixels and multiplied by 60 to
                // get minutes. The result is clamped to 0–1410, so the last slot starts at 23:30,
                // then rounded down to a half hour. Example: a tap 3.8 hours down gives 228
                // minutes, which becomes 210 (3:30).
                for (day in days) {
                    // A tap on an empty slot adds an event at that half hour.
                    BoxWithConstraints(
                        Modifier.weight(1f)
                            .fillMaxHeight()
                            .padding(end = 2.dp)
                            .pointerTapSlot(day) { y ->
                                onAddAt(day, ((y / density.run { HOUR.toPx() } * 60).toInt().coerceIn(0, 1410)) / 30 * 30)
                            }
                    ) {
                        // Dividers are drawn at hours 1–23 only; the top and bottom edges have
                        // none.
                        for (h in 1 until 24) {
                            HorizontalDivider(
                                Modifier.offset(y = HOUR * h),
                                color = cs.outlineVariant.copy(alpha = 0.4f)
                            )
                        }
                        // Timed items that overlap in time share the column side by side:
                        // layoutLanes gives each its lane and the lane count of its cluster. The
                        // top is sMin/60 hours, so sMin 90 gives 78dp. The height is at least 30
                        // minutes (26dp), so zero-length items still get a block.
                        for ((item, lane, lanes) in layoutLanes(itemsOn(day))) {
                            val top = HOUR * (item.sMin / 60f)
                            val height = HOUR * ((item.eMin - item.sMin).coerceAtLeast(30) / 60f)
                            Block(
                                item, compact, use24,
                                Modifier.offset(x = maxWidth * lane / lanes, y = top).width(maxWidth / lanes).height(height),
                                onClick = { onItemClick(item) }
                            )
                        }
                        // Only today's column gets the current-time line, drawn at the current
                        // minute in the error colour.
                        if (day == today) {
                            val y = HOUR * ((now.hour * 60 + now.minute) / 60f)
                            Box(Modifier.offset(y = y).fillMaxWidth().height(2.dp).background(cs.error))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Filled all-day chip with a white title. Done items fade to 35% alpha and are struck through, and
 * compact mode uses smaller text.
 */
@Composable
private fun Chip(item: CalItem, compact: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(item.color.copy(alpha = if (item.done) 0.35f else 0.9f))
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 2.dp)
    ) {
        Text(
            item.title,
            color = Color.White,
            fontSize = if (compact) 10.sp else 12.sp,
            fontWeight = FontWeight.Medium,
            textDecoration = if (item.done) TextDecoration.LineThrough else null,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Tinted block for a timed item with a solid 3dp colour bar on the left; done items get a lighter
 * tint. Compact mode shows only the title, up to three lines.
 */
@Composable
private fun Block(item: CalItem, compact: Boolean, use24: Boolean, modifier: Modifier, onClick: () -> Unit) {
    val color = item.color
    Box(
        modifier.clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = if (item.done) 0.12f else 0.2f))
            .border(1.dp, color.copy(alpha = 0.55f), RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
    ) {
        Box(Modifier.width(3.dp).fillMaxHeight().background(color))
        Column(Modifier.padding(start = 6.dp, top = 2.dp, end = 3.dp)) {
            Text(
                item.title.ifBlank { "(No title)" },
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = if (compact) 10.sp else 13.sp,
                fontWeight = FontWeight.SemiBold,
                textDecoration = if (item.done) TextDecoration.LineThrough else null,
                lineHeight = if (compact) 12.sp else 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (compact) 3 else 2
            )
            if (!compact) {
                // Only event and device items show an end time; other types show just the start.
                // eMin is taken modulo 1440, so an end past midnight wraps: 1500 shows as minute
                // 60 (1:00).
                val end = if (item.type != CalItem.Type.Event && item.type != CalItem.Type.Device) ""
                else " \u2013 " + Reminders.hm(item.eMin % 1440, use24)
                Text(
                    Reminders.hm(item.sMin, use24) + end,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Lists overdue tasks first, then each day with items inside a window of days counted from today,
 * each under a sticky header. The window starts at 60 days, survives recreation, and grows by 60
 * each time "Show more" is tapped.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun AgendaView(today: Long, itemsOn: (Long) -> List<CalItem>, onItemClick: (CalItem) -> Unit) {
    var days by rememberSaveable { mutableStateOf(60) }
    // itemsOn runs for every day in the window on each composition, and days without items are
    // dropped.
    val sections = (today until today + days)
        .map { it to itemsOn(it) }
        .filter { it.second.isNotEmpty() }
    // Overdue tasks come straight from Repo.tasks, not from itemsOn: a task counts only if it is
    // not done and its due day is strictly before today. Tasks without a due day are skipped.
    val overdue = Repo.tasks.collectAsState().value.filter { task ->
        val due = task.dueDay
        !task.done && due != null && due < today
    }
    val listState = rememberLazyListState()
    LazyColumn(
        Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 96.dp + LocalTabBarInset.current),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        if (overdue.isNotEmpty()) {
            stickyHeader(key = "overdue") {
                AgendaHeader("Overdue", MaterialTheme.colorScheme.error)
            }
            // Each overdue task is wrapped in a CalItem drawn in the error colour. The "o" prefix
            // keeps its key apart from the "a"-prefixed day rows.
            items(overdue, key = { "o" + it.id }) { task ->
                AgendaRow(
                    CalItem(
                        key = "o" + task.id,
                        title = task.title,
                        color = MaterialTheme.colorScheme.error,
                        task = task
                    ),
                    onClick = onItemClick
                )
            }
        }
        // The empty message shows only when there are neither overdue tasks nor dated items in the
        // window.
        if (sections.isEmpty() && overdue.isEmpty()) {
            item(key = "empty") {
                Text(
                    "Nothing in the next $days days",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        for ((day, items) in sections) {
            stickyHeader(key = "h$day") {
                AgendaHeader(
                    dayTitle(day, today),
                    if (day == today) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // Keys combine the day and the item key, so an item that appears on several days still
            // has a distinct key in each section.
            items(items, key = { "a${day}_${it.key}" }) { item ->
                AgendaRow(item, onClick = onItemClick)
            }
        }
        item(key = "more") {
            TextButton(onClick = { days += 60 }) {
                Text("Show more")
            }
        }
    }
}

/**
 * With glass on, the header is a rounded pill in the glass panel colour inside a transparent
 * full-width row. Otherwise it fills the full width with the surface colour.
 */
@Composable
private fun AgendaHeader(text: String, color: Color) {
    val glass = LocalGlass.current
    if (glass.on) {
        Box(Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 2.dp)) {
            Surface(
                Modifier.glassRim(glass, RoundedCornerShape(50)),
                shape = RoundedCornerShape(50),
                color = glass.panel.copy(alpha = 0.92f)
            ) {
                Text(
                    text,
                    Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                    color = color,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }
    } else {
        Surface(Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.surface) {
            Text(
                text,
                Modifier.padding(top = 14.dp, bottom = 4.dp),
                color = color,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}

/**
 * Prefixes "Today", "Tomorrow" or "Yesterday" for today and the days next to it, then appends the
 * weekday, month name and day of month in the default locale; all other days get no prefix.
 * Example: today + 1 gives "Tomorrow · " followed by that weekday and date.
 */
fun dayTitle(day: Long, today: Long): String =
    (if (day == today) "Today \u00b7 "
    else if (day == today + 1L) "Tomorrow \u00b7 "
    else if (day == today - 1L) "Yesterday \u00b7 "
    else "") + LocalDate.ofEpochDay(day).format(DateTimeFormatter.ofPattern("EEEE, MMMM d"))

/**
 * Read-only details of a phone calendar event, closed by the Close button or a dismiss request.
 * Day and minutes come from DeviceCalendar.dayOf and minuteOf applied to the millisecond
 * timestamps, and all-day events show no times. The location line appears only when not blank, and
 * a blank calendar name falls back to "Phone calendar".
 */
@Composable
private fun DeviceEventDialog(e: DeviceEvent, onDismiss: () -> Unit) {
    val use24 = is24h()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("Close")
            }
        },
        icon = { Icon(Icons.Default.DateRange, contentDescription = null) },
        title = { Text(e.title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                val dayStr = LocalDate.ofEpochDay(DeviceCalendar.dayOf(e.startMs))
                    .format(DateTimeFormatter.ofPattern("EEEE, MMMM d"))
                val whenText = if (e.allDay) {
                    dayStr + " \u00b7 All day"
                } else {
                    dayStr + " \u00b7 " + Reminders.hm(DeviceCalendar.minuteOf(e.startMs), use24) + " \u2013 " +
                        Reminders.hm(DeviceCalendar.minuteOf(e.endMs), use24)
                }
                Text(whenText)
                if (!e.location.isBlank()) {
                    Text(e.location, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                Text(
                    "From \u201c" + e.calendar.ifBlank { "Phone calendar" } +
                        "\u201d. Phone calendar events are read-only in Cobalt.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    )
}

/** Reports the vertical position of a tap inside the modified element. */
private fun Modifier.pointerTapSlot(key: Any?, onTap: (Float) -> Unit): Modifier =
    pointerInput(key) { detectTapGestures { onTap(it.y) } }
