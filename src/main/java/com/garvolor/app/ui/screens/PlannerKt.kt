/*
 * Renders the planner's habit and notes modes, hands the tasks mode to TasksScreen, and also
 * provides a search screen that spans tasks, events, notes and habits, all built on Compose
 * Material 3 and reading lists collected from Repo's flows. PlannerScreen picks a screen from the
 * mode. The habit and notes screens share PlannerScaffold for the collapsing top bar, the search
 * action and the floating add button, and each opens a modal bottom sheet to create or edit one
 * item. Sheets hold their own draft state and write through Repo, so the lists refresh through the
 * collected flows rather than by local changes. Deep-link ids in openHabit and openNote become an
 * open sheet, and the screen then reports this through onOpened.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.garvolor.app.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.CheckBoxOutlineBlank
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Event
import com.garvolor.app.data.eventColors
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Note
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Sub
import com.garvolor.app.data.Task
import com.garvolor.app.ui.theme.LocalGlass
import com.garvolor.app.ui.theme.LocalTabBarInset
import com.garvolor.app.ui.theme.glassChrome
import com.garvolor.app.ui.theme.glassFabContainer
import com.garvolor.app.ui.theme.glassFabElevation
import com.garvolor.app.ui.theme.glassLargeBarColors
import com.garvolor.app.ui.theme.glassRim
import com.garvolor.app.ui.theme.glassSource
import com.garvolor.app.ui.theme.glassTopBar
import com.garvolor.app.ui.theme.rememberGlassHaze
import com.garvolor.app.ui.theme.sheetColor
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private val Palette = (1..8).toList()

/**
 * Chooses the screen for the current mode and passes each one only the callbacks it uses, so
 * openNote and openHabit never reach the tasks screen, while onOpened is shared by the habits and
 * notes screens.
 */
@Composable
fun PlannerScreen(
    mode: PlannerMode,
    onMode: (PlannerMode) -> Unit,
    onAddTask: () -> Unit,
    onEditTask: (Task) -> Unit,
    onSearch: () -> Unit,
    openNote: Long?,
    openHabit: Long?,
    onOpened: () -> Unit,
) {
    when (mode) {
        // The tasks screen takes its add and edit callbacks before mode, unlike the other two
        // branches, which take mode first.
        PlannerMode.Tasks -> TasksScreen(onAddTask, onEditTask, mode, onMode, onSearch)
        PlannerMode.Habits -> HabitsScreen(mode, onMode, onSearch, openHabit, onOpened)
        PlannerMode.Notes -> NotesScreen(mode, onMode, onSearch, openNote, onOpened)
    }
}

/**
 * Small tile showing a prominent value over a muted label; the caller's modifier carries the
 * weight, so tiles placed in one Row share its width equally.
 */
@Composable
private fun Stat(label: String, value: String, modifier: Modifier) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surfaceContainerHighest,
    ) {
        Column(
            modifier = Modifier.padding(vertical = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(value, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Text(
                label,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * Horizontally scrolling row of colour swatches that keeps no selection of its own: the caller
 * passes the selected index and gets the tapped index back through onPick. It therefore owns the
 * chosen colour.
 */
@Composable
private fun ColorRow(selected: Int, onPick: (Int) -> Unit) {
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The range is inclusive, so nine swatches are drawn for indices 0 to 8; the same index is
        // what habits and notes store as their color.
        for (i in 0..8) {
            val c = eventColor(i, MaterialTheme.colorScheme.primary)
            val sel = selected == i
            // Each swatch animates its own scale, shrinking unselected ones to 82 percent. The
            // animation state is tied to the call position inside the loop, so the number of
            // swatches must not change between recompositions.
            val scale by animateFloatAsState(if (sel) 1f else 0.82f, label = "c")
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .scale(scale)
                    .clip(CircleShape)
                    .background(c)
                    .then(
                        if (sel) {
                            Modifier.border(3.dp, MaterialTheme.colorScheme.onSurface, CircleShape)
                        } else {
                            Modifier
                        }
                    )
                    .semantics {
                        // The spoken label takes the name, the first element of the eventColors
                        // pair at this index, and falls back to an empty name when eventColors has
                        // no entry there.
                        contentDescription = (eventColors.getOrNull(i)?.first ?: "") + " colour"
                    }
                    .clickable { onPick(i) },
                contentAlignment = Alignment.Center,
            ) {
                if (sel) {
                    Icon(Icons.Filled.Check, null, Modifier.size(20.dp), tint = Color.White)
                }
            }
        }
    }
}

/**
 * One habit card (HabitCardContent): the emoji, the name, the schedule or the weekly progress with
 * the streak, a circular toggle for today and the last seven days. The card surface handles
 * onClick to open the editor, while the circle has its own clickable for onToggle, so tapping the
 * circle toggles without opening the sheet.
 */
@Composable
private fun HabitCard(
    h: Habit,
    today: Long,
    onClick: () -> Unit,
    onToggle: () -> Unit,
    modifier: Modifier,
) {
    val c = eventColor(h.color, MaterialTheme.colorScheme.primary)
    val done = h.doneOn(today)
    val streak = h.streak(today)
    // The fill animates between 0 and 1, so marking today done grows the solid circle inside the
    // outline.
    val fill = animateFloatAsState(if (done) 1f else 0f, label = "hf")
    val shape = RoundedCornerShape(22.dp)
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().glassRim(LocalGlass.current, shape),
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceContainerLowest,
    ) {
        HabitCardContent(c, done, h, onToggle, today, streak, fill)()
    }
}

/**
 * Draws one rounded square per day for the given number of weeks, ending with the current week.
 * Columns run from oldest to newest week and rows from Monday to Sunday. Done days use the habit
 * colour, scheduled days that were not done use the plain empty colour, and unscheduled days use a
 * faded version of it.
 */
@Composable
fun HabitHeatMap(h: Habit, today: Long, weeks: Int = 17, modifier: Modifier = Modifier) {
    val c = eventColor(h.color, MaterialTheme.colorScheme.primary)
    val empty = MaterialTheme.colorScheme.surfaceContainerLow
    // Monday of the current week; columns are weeks, rows are weekdays.
    val monday = today - (LocalDate.ofEpochDay(today).dayOfWeek.value - 1)
    Canvas(
        modifier
            .fillMaxWidth()
            .height(130.dp)
            .semantics { contentDescription = "Heat map of the last $weeks weeks" }
    ) {
        val gap = 3.dp.toPx()
        // The cell size fits weeks columns, with a gap between each pair, into the width, but is
        // capped so seven rows plus their gaps fit the 130dp height. With a 3px gap, 17 weeks on a
        // 340px-wide, 130px-tall canvas give (340 - 48) / 17 ≈ 17.2px, which the height caps at
        // 130 / 7 - 3 ≈ 15.6px.
        val cell = ((size.width - (weeks - 1) * gap) / weeks).coerceAtMost(size.height / 7 - gap)
        for (w in 0 until weeks) {
            for (d in 0 until 7) {
                // Column w = weeks - 1 is the current week and w = 0 is weeks - 1 weeks earlier,
                // while d adds 0 for Monday up to 6 for Sunday. monday was reached by stepping
                // back dayOfWeek.value - 1 days, which is two days from a Wednesday (ISO value 3).
                val day = monday - (weeks - 1 - w) * 7L + d
                // Days later in the current week than today are not drawn, so the last column is
                // only partly filled.
                if (day <= today) {
                    // Completion is checked before the schedule, so a done day gets the habit
                    // colour even when it was not scheduled.
                    val col = if (h.doneOn(day)) c else if (h.scheduled(day)) empty else empty.copy(alpha = 0.4f)
                    val step = cell + gap
                    drawRoundRect(
                        color = col,
                        topLeft = Offset(w * step, d * step),
                        size = Size(cell, cell),
                        cornerRadius = CornerRadius(0.28f * cell, 0.28f * cell),
                    )
                }
            }
        }
    }
}

/**
 * Create or edit sheet for one habit; habit is null when creating. The draft fields are seeded
 * once from the passed habit into saveable state, so they survive recreation but do not follow
 * later changes to the habit. The heat map and the base object for saving come from live, which
 * rereads Repo on every recomposition.
 */
@Composable
private fun HabitSheet(habit: Habit?, snackbar: SnackbarHostState, screenScope: CoroutineScope, onDismiss: () -> Unit) {
    val sheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // today is the device's current local date as an epoch day, recomputed on every recomposition.
    val today = LocalDate.now().toEpochDay()
    var name by rememberSaveable { mutableStateOf(habit?.name ?: "") }
    var emoji by rememberSaveable { mutableStateOf(habit?.emoji ?: "") }
    var color by rememberSaveable { mutableStateOf(habit?.color ?: 0) }
    var weekly by rememberSaveable { mutableStateOf(habit?.weekly ?: false) }
    // A missing or non-positive weekly goal starts at 3, so the stepper always begins at 1 or
    // higher.
    var goal by rememberSaveable { mutableStateOf(habit?.weeklyGoal?.takeIf { it > 0 } ?: 3) }
    // Scheduled days are held as a list of day numbers, 1 for Monday through 7 for Sunday as the
    // chips below use them, and become a set again only when saving.
    var days by rememberSaveable { mutableStateOf((habit?.days ?: emptySet()).toList()) }
    val focus = remember { FocusRequester() }
    // When editing, live is the latest stored copy, or the passed habit if Repo returns nothing
    // for its id. It stays null when creating, which hides the heat map.
    val live = habit?.let { Repo.habit(it.id) } ?: habit

    // Runs the sheet's hide animation first and calls onDismiss only when that coroutine
    // completes, so the caller removes the sheet from composition after it has slid away.
    // invokeOnCompletion also fires if the hide is cancelled.
    fun close() = scope.launch { sheet.hide() }.invokeOnCompletion { onDismiss() }

    // A swipe or an outside tap calls onDismiss directly without saving, so only the Save button
    // writes the drafts to Repo.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheet,
        containerColor = sheetColor(LocalGlass.current, BottomSheetDefaults.ContainerColor),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                modifier = Modifier.fillMaxWidth().focusRequester(focus),
                label = { Text("Name") },
                singleLine = true,
            )
            OutlinedTextField(
                value = emoji,
                onValueChange = { emoji = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Emoji") },
                singleLine = true,
            )
            ColorRow(color) { color = it }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Weekly goal", Modifier.weight(1f))
                Switch(checked = weekly, onCheckedChange = { weekly = it })
            }
            // Weekly mode shows a times-per-week stepper and the other mode shows weekday chips.
            // Both values stay in the drafts; the goal is saved only in weekly mode.
            if (weekly) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("$goal times a week", Modifier.weight(1f))
                    // The goal stays within 1..7 days a week.
                    TextButton(onClick = { if (goal > 1) goal -= 1 }) { Text("−") }
                    TextButton(onClick = { if (goal < 7) goal += 1 }) { Text("+") }
                }
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    for (d in 1..7) {
                        FilterChip(
                            selected = d in days,
                            onClick = { days = if (d in days) days - d else days + d },
                            label = {
                                Text(DayOfWeek.of(d).getDisplayName(TextStyle.NARROW, Locale.getDefault()))
                            },
                        )
                    }
                }
            }
            if (live != null) {
                HabitHeatMap(live, today)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (habit != null) {
                    // Delete removes the habit from Repo at once, before the close animation
                    // starts; the screen's scope shows the Undo snackbar after the sheet is gone.
                    TextButton(onClick = {
                        Repo.deleteHabit(habit.id)?.let { screenScope.launch { HabitSheetDeleteUndo(snackbar, it)(this) } }
                        close()
                    }) { Text("Delete") }
                }
                Spacer(Modifier.weight(1f))
                Button(
                    onClick = {
                        Repo.saveHabit(
                            (live ?: Habit(id = 0L, name = "")).copy(
                                name = name.trim(),
                                emoji = emoji.trim(),
                                color = color,
                                weeklyGoal = if (weekly) goal else 0,
                                days = days.toSet(),
                            )
                        )
                        close()
                    },
                    enabled = name.isNotBlank(),
                ) { Text("Save") }
            }
        }
    }
    // For a new habit, the name field is focused 250 ms after the sheet enters composition.
    // runCatching keeps an exception from requestFocus, for example when the field is not yet
    // attached, from escaping the effect.
    if (habit == null) {
        LaunchedEffect(Unit) {
            delay(250)
            runCatching { focus.requestFocus() }
        }
    }
}

/**
 * Summary card for use outside the planner: it shows how many of today's scheduled habits are
 * done, with a check-in circle for each (HabitsHomeCardContent). Three habits due today with one
 * done reads "1/3 today", and habits not scheduled today count in neither number. With habits
 * present but none due, it reads "0/0".
 */
@Composable
fun HabitsHomeCard(modifier: Modifier = Modifier, onOpen: () -> Unit) {
    val habits by Repo.habits.collectAsState()
    val today = LocalDate.now().toEpochDay()
    val due = habits.filter { it.scheduled(today) }
    // The early return comes after collectAsState, so the flow stays collected and the card
    // appears as soon as the first habit exists.
    if (habits.isEmpty()) return
    val shape = RoundedCornerShape(24.dp)
    Surface(
        onClick = onOpen,
        modifier = modifier.fillMaxWidth().glassRim(LocalGlass.current, shape),
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceContainerLowest,
    ) {
        HabitsHomeCardContent(due, today)
    }
}

/**
 * Habits mode shows the switcher, a stats row, and one card per habit in Repo order, plus sheets
 * for creating and editing. The list is keyed by habit id, so a habit that Repo replaces after a
 * toggle or edit keeps its item identity.
 */
@Composable
fun HabitsScreen(
    mode: PlannerMode,
    onMode: (PlannerMode) -> Unit,
    onSearch: () -> Unit,
    openHabit: Long?,
    onOpened: () -> Unit,
) {
    val habits by Repo.habits.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    var sheet by remember { mutableStateOf<Habit?>(null) }
    var creating by remember { mutableStateOf(false) }
    val today = LocalDate.now().toEpochDay()
    val inset = LocalTabBarInset.current
    // Runs again for each new deep-link id. It opens the sheet only if Repo finds the habit, but
    // calls onOpened in both cases so the caller can clear the id.
    LaunchedEffect(openHabit) {
        if (openHabit != null) {
            Repo.habit(openHabit)?.let { sheet = it }
            onOpened()
        }
    }
    // These counts use the same rule as HabitsHomeCard: only habits scheduled today count, and
    // doneToday is the subset already done.
    val due = habits.filter { it.scheduled(today) }
    val doneToday = due.count { it.doneOn(today) }
    // The list's top padding is the scaffold's bar height plus 8dp, and its bottom padding is the
    // tab bar inset plus 96dp, which keeps the last card clear of the floating button.
    PlannerScaffold("Habits", mode, onMode, onSearch, "New habit", { creating = true }, snackbar) { pad ->
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                end = 16.dp,
                top = pad.calculateTopPadding() + 8.dp,
                bottom = inset + 96.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The switcher is the first list item, so it scrolls away with the content instead of
            // staying pinned.
            item { PlannerSwitcher(mode, onMode) }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Stat("Done today", "$doneToday/${due.size}", Modifier.weight(1f))
                    Stat("Habits", "${habits.size}", Modifier.weight(1f))
                }
            }
            // Toggling sends the habit id and today's epoch day to Repo; because the circle has
            // its own clickable, the toggle does not also open the sheet.
            items(habits, key = { it.id }) { h ->
                HabitCard(
                    h,
                    today,
                    onClick = { sheet = h },
                    onToggle = { Repo.toggleHabit(h.id, today) },
                    modifier = Modifier,
                )
            }
        }
    }
    // Sheets are composed after the scaffold and are removed from composition when their onDismiss
    // clears the flag or the selected habit.
    if (creating) {
        HabitSheet(null, snackbar, scope) { creating = false }
    }
    // The sheet receives the habit captured when it was tapped; HabitSheet then reads the current
    // stored copy through live.
    sheet?.let { h ->
        key(h.id) {
            HabitSheet(h, snackbar, scope) { sheet = null }
        }
    }
}

/**
 * Preview card for a note. It shows the title in up to two lines, the body in up to six, and the
 * first five checklist items, then a hidden-item count and a done tally. A note with 8 items, 3 of
 * them done, shows five rows, "+3 more" and "3/8 done".
 */
@Composable
private fun NoteCard(n: Note, onClick: () -> Unit) {
    val c = eventColor(n.color, MaterialTheme.colorScheme.primary)
    val shape = RoundedCornerShape(20.dp)
    // Uncoloured notes use the plain card surface; coloured ones get a light tint of their colour.
    val bg = if (n.color == 0) {
        MaterialTheme.colorScheme.surfaceContainerLowest
    } else {
        c.copy(alpha = 0.16f).compositeOver(MaterialTheme.colorScheme.surfaceContainerLowest)
    }
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().glassRim(LocalGlass.current, shape),
        shape = shape,
        color = bg,
    ) {
        Column(Modifier.padding(14.dp)) {
            if (n.title.isNotBlank()) {
                Text(
                    n.title,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (n.body.isNotBlank()) {
                // The body gets its 4dp top gap only when a title sits above it.
                Text(
                    n.body,
                    modifier = Modifier.padding(top = if (n.title.isNotBlank()) 4.dp else 0.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 6,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Done items are drawn with the note's colour as the checkbox tint, struck through and
            // muted; open items use the outline tint and normal text colour.
            n.items.take(5).forEach { s ->
                Row(Modifier.padding(top = 4.dp), verticalAlignment = Alignment.Top) {
                    Icon(
                        if (s.done) Icons.Filled.CheckBox else Icons.Outlined.CheckBoxOutlineBlank,
                        null,
                        Modifier.size(16.dp).padding(top = 1.dp),
                        tint = if (s.done) c else MaterialTheme.colorScheme.outline,
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        s.text,
                        color = if (s.done) MaterialTheme.colorScheme.outline else MaterialTheme.colorScheme.onSurface,
                        textDecoration = if (s.done) TextDecoration.LineThrough else null,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            if (n.items.size > 5) {
                Text(
                    "+${n.items.size - 5} more",
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            if (n.items.isNotEmpty()) {
                Text(
                    "${n.items.count { it.done }}/${n.items.size} done",
                    modifier = Modifier.padding(top = 6.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

/**
 * Editor for one note that saves on every way out: the Done button, a swipe and an outside tap all
 * run commit. Title, body, colour and pin state are saveable drafts. The checklist items use a
 * remembered snapshot list, so they are rebuilt from the passed note if the activity is recreated.
 * discarded stops commit after Delete.
 */
@Composable
private fun NoteSheet(note: Note?, snackbar: SnackbarHostState, screenScope: CoroutineScope, onDismiss: () -> Unit) {
    val sheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    var title by rememberSaveable { mutableStateOf(note?.title ?: "") }
    var body by rememberSaveable { mutableStateOf(note?.body ?: "") }
    var pinned by rememberSaveable { mutableStateOf(note?.pinned ?: false) }
    var color by rememberSaveable { mutableStateOf(note?.color ?: 0) }
    val items = remember { mutableStateListOf<Sub>().apply { addAll(note?.items ?: emptyList()) } }
    var discarded by remember { mutableStateOf(false) }
    val focus = remember { FocusRequester() }

    // Saves the edits, deletes a note left empty, and skips saving when nothing changed.
    fun commit() {
        // Only Delete sets discarded. Without this check, the commit that close() runs after
        // hiding would save the just-deleted note again, because its drafts are not empty.
        if (discarded) return
        // A note counts as empty when its title and body are blank and every item's text is blank,
        // which includes having no items at all. An existing empty note is deleted, and an empty
        // new note is never created.
        if (title.isBlank() && body.isBlank() && items.all { it.text.isBlank() }) {
            if (note != null) Repo.deleteNote(note.id)
            return
        }
        // The edits are laid onto the latest stored note, so fields outside this sheet keep their
        // current values; a new note starts from id 0, which is passed to saveNote unchanged.
        val base = note?.let { Repo.note(it.id) } ?: Note(id = 0L)
        val updated = base.copy(
            title = title.trim(),
            body = body.trim(),
            items = items.toList(),
            pinned = pinned,
            color = color,
        )
        // An existing note is saved only if the trimmed drafts differ from the stored copy, with
        // updatedAt excluded from the comparison. If the stored title is "Shopping" and the draft
        // is "Shopping ", trimming makes them equal and nothing is written. New notes are always
        // saved.
        if (note == null || updated.copy(updatedAt = base.updatedAt) != base) {
            Repo.saveNote(updated)
        }
    }

    // Hides the sheet first, then commits and calls onDismiss once the hide finishes or is
    // cancelled.
    fun close() = scope.launch { sheet.hide() }.invokeOnCompletion {
        commit()
        onDismiss()
    }

    // Dismissing by swipe or outside tap also commits, so edits are kept however the sheet is
    // closed.
    ModalBottomSheet(
        onDismissRequest = {
            commit()
            onDismiss()
        },
        sheetState = sheet,
        containerColor = sheetColor(LocalGlass.current, BottomSheetDefaults.ContainerColor),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            OutlinedTextField(
                value = title,
                onValueChange = { title = it },
                modifier = Modifier.fillMaxWidth().focusRequester(focus),
                label = { Text("Title") },
                singleLine = true,
            )
            OutlinedTextField(
                value = body,
                onValueChange = { body = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Note") },
                minLines = 3,
            )
            // Item rows are written back by position. Replacing items[i] with a copied Sub is what
            // notifies Compose, because the snapshot list observes replacements but not changes
            // inside the objects it holds.
            items.forEachIndexed { i, item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = item.done, onCheckedChange = { items[i] = item.copy(done = it) })
                    OutlinedTextField(
                        value = item.text,
                        onValueChange = { items[i] = item.copy(text = it) },
                        modifier = Modifier.weight(1f),
                        singleLine = true,
                    )
                    // Removing by index shifts the later rows up, and they recompose with their
                    // new positions.
                    IconButton(onClick = { items.removeAt(i) }) {
                        Icon(Icons.Filled.Close, "Remove item")
                    }
                }
            }
            // New items start with empty text and are kept whenever the note has any other
            // content, since commit drops only a note that is entirely blank.
            TextButton(onClick = { items.add(Sub(text = "")) }) { Text("Add item") }
            ColorRow(color) { color = it }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Pinned", Modifier.weight(1f))
                Switch(checked = pinned, onCheckedChange = { pinned = it })
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (note != null) {
                    // Sets discarded before deleting, so the commit that close() runs after the
                    // hide animation returns immediately. The screen's scope offers Undo.
                    TextButton(onClick = {
                        discarded = true
                        Repo.deleteNote(note.id)?.let { screenScope.launch { showNoteDeletedUndo(snackbar, it) } }
                        close()
                    }) { Text("Delete") }
                }
                Spacer(Modifier.weight(1f))
                // Done only closes the sheet; the actual save happens in commit after the hide.
                Button(onClick = { close() }) { Text("Done") }
            }
        }
    }
    // A new note focuses its title field 250 ms after composition, in the same way as the habit
    // sheet.
    if (note == null) {
        LaunchedEffect(Unit) {
            delay(250)
            runCatching { focus.requestFocus() }
        }
    }
}

/**
 * Notes mode lists pinned notes first and the rest after, each group sorted newest-updated first.
 * The "Pinned" header appears whenever any note is pinned. The "Others" header appears only when
 * both groups exist, so with nothing pinned the notes show with no header at all.
 */
@Composable
fun NotesScreen(
    mode: PlannerMode,
    onMode: (PlannerMode) -> Unit,
    onSearch: () -> Unit,
    openNote: Long?,
    onOpened: () -> Unit,
) {
    val notes by Repo.notes.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    var sheet by remember { mutableStateOf<Note?>(null) }
    var creating by remember { mutableStateOf(false) }
    val inset = LocalTabBarInset.current
    // Opens the note for a deep-link id if Repo finds it, and calls onOpened in both cases so the
    // caller can clear the id.
    LaunchedEffect(openNote) {
        if (openNote != null) {
            Repo.note(openNote)?.let { sheet = it }
            onOpened()
        }
    }
    // Sorting by updatedAt descending puts the most recently saved notes at the top of each group.
    val pinnedNotes = notes.filter { it.pinned }.sortedByDescending { it.updatedAt }
    val otherNotes = notes.filter { !it.pinned }.sortedByDescending { it.updatedAt }
    PlannerScaffold("Notes", mode, onMode, onSearch, "New note", { creating = true }, snackbar) { pad ->
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                end = 16.dp,
                top = pad.calculateTopPadding() + 8.dp,
                bottom = inset + 96.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item { PlannerSwitcher(mode, onMode) }
            // The empty message sits below the switcher, so the mode control stays reachable when
            // there are no notes.
            if (notes.isEmpty()) {
                item {
                    Text(
                        "No notes yet",
                        modifier = Modifier.padding(16.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            if (pinnedNotes.isNotEmpty()) {
                item { SearchHeader("Pinned") }
                items(pinnedNotes, key = { it.id }) { n ->
                    NoteCard(n) { sheet = n }
                }
            }
            if (otherNotes.isNotEmpty()) {
                if (pinnedNotes.isNotEmpty()) {
                    item { SearchHeader("Others") }
                }
                items(otherNotes, key = { it.id }) { n ->
                    NoteCard(n) { sheet = n }
                }
            }
        }
    }
    // Creating and editing use separate state, and each sheet clears its own state on dismiss to
    // leave composition.
    if (creating) {
        NoteSheet(null, snackbar, scope) { creating = false }
    }
    sheet?.let { n ->
        key(n.id) {
            NoteSheet(n, snackbar, scope) { sheet = null }
        }
    }
}

/**
 * Full-screen search across tasks, events, notes and habits. The query is trimmed and lowercased
 * once, and each field is lowercased and checked for the query as a substring, so matching ignores
 * case but is otherwise literal. An empty query lists nothing. Each section keeps at most 30 hits
 * in Repo order, except tasks, which list open ones before done ones.
 */
@Composable
fun SearchScreen(
    onBack: () -> Unit,
    onTask: (Task) -> Unit,
    onEvent: (Event) -> Unit,
    onNote: (Note) -> Unit,
    onHabit: (Habit) -> Unit,
) {
    val tasks by Repo.tasks.collectAsState()
    val events by Repo.events.collectAsState()
    val notes by Repo.notes.collectAsState()
    val habits by Repo.habits.collectAsState()
    var query by rememberSaveable { mutableStateOf("") }
    val focus = remember { FocusRequester() }
    // Focuses the query field 200 ms after the screen first composes so typing can start at once;
    // runCatching swallows any exception from requestFocus.
    LaunchedEffect(Unit) {
        delay(200)
        runCatching { focus.requestFocus() }
    }
    val q = query.trim().lowercase()

    // A record matches when any one of its fields contains q. An empty field matches only an empty
    // q, and the sections never call this with an empty q.
    fun hit(vararg fields: String) = fields.any { it.lowercase().contains(q) }

    // Tags are joined as "#tag", so a query of "#work" matches a tag named work, and subtask texts
    // are searchable as well. Sorting a Boolean puts false first, so open tasks lead; the sort is
    // stable, so each group keeps Repo order, and the cut to 30 happens after sorting.
    val taskHits = if (q.isEmpty()) emptyList() else tasks.filter {
        hit(
            it.title,
            it.note,
            it.project,
            it.tags.joinToString(" ") { t -> "#$t" },
            it.subs.joinToString(" ") { s -> s.text },
        )
    }.sortedBy { it.done }.take(30)
    // Events match on title, note and location; the note alone becomes the subtitle in the result
    // row.
    val eventHits =
        if (q.isEmpty()) emptyList()
        else events.filter {
            hit(it.title, it.note, it.location)
        }.take(30)
    val noteHits = if (q.isEmpty()) emptyList() else notes.filter {
        hit(it.title, it.body, it.items.joinToString(" ") { s -> s.text })
    }.take(30)
    val habitHits = if (q.isEmpty()) emptyList() else habits.filter {
        hit(it.name)
    }.take(30)

    val glass = LocalGlass.current
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                }
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.weight(1f).focusRequester(focus),
                    placeholder = { Text("Search") },
                    singleLine = true,
                )
            }
            LazyColumn(
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A section and its header appear only when it has hits, and results are shown in
                // the order tasks, events, notes, habits.
                if (taskHits.isNotEmpty()) {
                    item { SearchHeader("Tasks") }
                    items(taskHits) { t ->
                        SearchRow(t.title, t.note) { onTask(t) }
                    }
                }
                if (eventHits.isNotEmpty()) {
                    item { SearchHeader("Events") }
                    items(eventHits) { e ->
                        SearchRow(e.title, e.note) { onEvent(e) }
                    }
                }
                if (noteHits.isNotEmpty()) {
                    item { SearchHeader("Notes") }
                    items(noteHits) { n ->
                        SearchRow(n.title, n.body) { onNote(n) }
                    }
                }
                if (habitHits.isNotEmpty()) {
                    item { SearchHeader("Habits") }
                    // Habits have no subtitle, and SearchRow omits the second line for a blank
                    // one.
                    items(habitHits) { h ->
                        SearchRow(h.name, "") { onHabit(h) }
                    }
                }
            }
        }
    }
}

/**
 * Section label in the primary colour, used for the search sections and also for the Pinned and
 * Others headers in the notes list.
 */
@Composable
internal fun SearchHeader(title: String) {
    Text(
        title,
        modifier = Modifier.padding(start = 4.dp, top = 8.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * One clickable result row with a one-line title, shown as "Untitled" when blank, and a one-line
 * subtitle that is omitted when blank.
 */
@Composable
internal fun SearchRow(title: String, sub: String, onClick: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().glassRim(LocalGlass.current, shape),
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceContainerLowest,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 11.dp),
        ) {
            Text(
                title.ifBlank { "Untitled" },
                style = MaterialTheme.typography.bodyLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (sub.isNotBlank()) {
                Text(
                    sub,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Shared frame for the habits and notes modes: a large top app bar with a search action, an
 * extended floating button, and a snackbar host. The bar's scroll behavior is connected through
 * the Scaffold's nested scroll, so scrolling the content collapses it. The same haze object is
 * passed to the bar, to the button and to the glassSource box around the content.
 */
@Composable
private fun PlannerScaffold(
    title: String,
    mode: PlannerMode,
    onMode: (PlannerMode) -> Unit,
    onSearch: () -> Unit,
    fabText: String,
    onFab: () -> Unit,
    snackbar: SnackbarHostState,
    content: @Composable (PaddingValues) -> Unit,
) {
    // With exit-until-collapsed, the large bar shrinks as the content scrolls up and expands again
    // only when the content is scrolled back to its top.
    val scroll = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    val glass = LocalGlass.current
    val haze = rememberGlassHaze()
    val inset = LocalTabBarInset.current
    Scaffold(
        modifier = Modifier.nestedScroll(scroll.nestedScrollConnection),
        topBar = {
            LargeTopAppBar(
                title = { Text(title) },
                modifier = Modifier.glassTopBar(glass, haze, scroll),
                actions = {
                    IconButton(onClick = onSearch) {
                        Icon(Icons.Outlined.Search, "Search")
                    }
                },
                colors = glassLargeBarColors(),
                scrollBehavior = scroll,
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackbar, modifier = Modifier.padding(bottom = inset))
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text(fabText) },
                icon = { Icon(Icons.Filled.Add, null) },
                onClick = onFab,
                modifier = Modifier
                    .padding(bottom = inset)
                    .glassChrome(
                        glass,
                        haze,
                        RoundedCornerShape(16.dp),
                        MaterialTheme.colorScheme.primaryContainer,
                    ),
                containerColor = glassFabContainer(MaterialTheme.colorScheme.primaryContainer),
                elevation = glassFabElevation(),
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { pad ->
        Box(Modifier.fillMaxSize().glassSource(haze)) {
            // The content receives pad and applies its top value as list padding, so the first
            // item starts below the expanded bar.
            content(pad)
        }
    }
}

/** One segmented row with a button per planner mode. */
@Composable
fun PlannerSwitcher(
    mode: PlannerMode,
    onMode: (PlannerMode) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Buttons follow PlannerMode's declaration order and show each entry's name as the label;
    // itemShape gives the first and last buttons their rounded outer ends.
    SingleChoiceSegmentedButtonRow(modifier.fillMaxWidth()) {
        val order = PlannerMode.entries
        order.forEachIndexed { index, key ->
            SegmentedButton(
                selected = mode == key,
                onClick = { onMode(key) },
                shape = SegmentedButtonDefaults.itemShape(index, order.size),
            ) {
                Text(
                    key.name,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
