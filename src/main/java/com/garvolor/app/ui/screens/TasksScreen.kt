/*
 * The tasks mode of the planner and the task editor's entry point. TasksScreen lays out, in one
 * list, the mode switcher, the quick-add field with its parse preview, today's progress, the filter
 * chips and one row per shown task, under a large top bar whose actions are TasksTopBar's. A task
 * row toggles through TaskRowContent and deletes with a swipe, offering Undo in the snackbar.
 * TaskSheet wraps TaskSheetContent in a fresh sheet state and takes the prefill day or draft its
 * callers pass.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDialog
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Parsed
import com.garvolor.app.data.QuickAdd
import com.garvolor.app.data.Repeat
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Task
import com.garvolor.app.ui.components.daysSummary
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
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The filter chips above the task list; Overdue, Priority and Today show how many they match. */
enum class TaskFilter(val label: String) {
    /**
     * Entry order is the order of the chips, because the filter row iterates entries.
     */
    All("All"),
    Today("Today"),
    Overdue("Overdue"),
    Priority("Priority"),
    Done("Done"),
}

/** Whether task t belongs under filter f on epoch day today. */
fun matches(f: TaskFilter, t: Task, today: Long): Boolean = when (f) {
    // All includes done tasks. Every other filter except Done leaves them out.
    TaskFilter.All -> true
    TaskFilter.Today -> !t.done && t.dueDay == today
    // Only a due day strictly before today counts as overdue; a task due today is not overdue, and
    // an undated task never is.
    TaskFilter.Overdue -> !t.done && t.dueDay != null && t.dueDay < today
    // Priority 2 is High, as set by PrioritySelector.
    TaskFilter.Priority -> !t.done && t.priority == 2
    TaskFilter.Done -> t.done
}

/**
 * TasksScreen builds the planner's task list. It filters and sorts the repository's tasks by the
 * chosen chip, parses the quick-add text on every change, and lays everything out in one
 * LazyColumn under a collapsing glass top bar. The FAB calls onAdd, a row tap calls onEdit, and
 * the switcher and search action report through onMode and onSearch.
 */
@Composable
fun TasksScreen(
    onAdd: () -> Unit,
    onEdit: (Task) -> Unit,
    mode: PlannerMode,
    onMode: (PlannerMode) -> Unit,
    onSearch: () -> Unit,
) {
    val tasks by Repo.tasks.collectAsState()
    // The quick-add text is kept with remember, so it is lost on a configuration change, while the
    // filter below is saved through rememberSaveable.
    val quick = remember { mutableStateOf("") }
    var filter by rememberSaveable { mutableStateOf(TaskFilter.All) }
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // The Scaffold attaches this behaviour's nestedScrollConnection, so scrolling the list
    // collapses the large bar and scrolling back expands it.
    val scroll = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    val glass = LocalGlass.current
    val haze = rememberGlassHaze()
    val inset = LocalTabBarInset.current
    // Today is read afresh on each composition rather than from a ticking state, so the filters
    // use whatever day it was when the screen last recomposed.
    val today = LocalDate.now().toEpochDay()
    val (doneToday, totalToday) = Repo.todayProgress(tasks)
    // Open tasks first, then by due day (undated last), higher priority, and age.
    val shown = tasks.filter { matches(filter, it, today) }
        .sortedWith(compareBy({ it.done }, { it.dueDay ?: Long.MAX_VALUE }, { -it.priority }, { it.createdAt }))
    // Keyed on the text, parsing reruns only when the text changes. Blank text gives null, which
    // hides the preview pills and makes submit do nothing.
    val parsed = remember(quick.value) { if (quick.value.isBlank()) null else QuickAdd.parse(quick.value) }
    // The content insets are zeroed, so pad carries only the top bar's height. The list's bottom
    // padding of 100dp plus the tab bar inset keeps the last row clear of the FAB and the tab bar.
    Scaffold(
        modifier = Modifier.nestedScroll(scroll.nestedScrollConnection),
        topBar = {
            LargeTopAppBar(
                title = { TasksScreenLambda1() },
                modifier = Modifier.glassTopBar(glass, haze, scroll),
                actions = { TasksTopBar(onSearch, tasks, scope, snackbar) },
                colors = glassLargeBarColors(),
                scrollBehavior = scroll,
            )
        },
        snackbarHost = { SnackbarHost(snackbar, Modifier.padding(bottom = inset)) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = TasksScreenLambda22,
                icon = TasksScreenLambda23,
                onClick = onAdd,
                modifier = Modifier
                    .padding(bottom = inset)
                    .glassChrome(glass, haze, RoundedCornerShape(16.dp), MaterialTheme.colorScheme.primaryContainer),
                containerColor = glassFabContainer(MaterialTheme.colorScheme.primaryContainer),
                elevation = glassFabElevation(),
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { pad ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().glassSource(haze),
            state = listState,
            contentPadding = PaddingValues(16.dp, pad.calculateTopPadding(), 16.dp, 100.dp + inset),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Fixed item keys keep the header items' identity, and their remembered state, stable
            // while task rows come and go below them.
            item("switch") { PlannerSwitcherItem(mode, onMode) }
            item("quick") {
                Column {
                    // The ColumnScope receiver is captured here because the trailing icon lambda
                    // runs outside it, and QuickAddPreview is an extension that needs that scope.
                    val column = this
                    OutlinedTextField(
                        value = quick.value,
                        onValueChange = { quick.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = TasksScreenLambda24,
                        trailingIcon = { column.QuickAddPreview(quick, parsed, scope, snackbar) },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = { submit(parsed, scope, quick, snackbar) }),
                        singleLine = true,
                        shape = CircleShape,
                    )
                    // The pills appear only when the parse found something beyond a title, and
                    // they animate in and out vertically.
                    AnimatedVisibility(
                        parsed != null && parsed.hasMeta,
                        enter = expandVertically() + fadeIn(),
                        exit = shrinkVertically() + fadeOut(),
                    ) { ParsedPills(parsed) }
                }
            }
            item("progress") {
                Surface(shape = RoundedCornerShape(24.dp), color = MaterialTheme.colorScheme.primaryContainer) {
                    Column(Modifier.fillMaxWidth().padding(18.dp)) {
                        Text(
                            when {
                                // The zero total is checked first, so an empty day reads "Nothing
                                // on your list" instead of matching doneToday == totalToday as all
                                // done.
                                totalToday == 0 -> "Nothing on your list"
                                doneToday == totalToday -> "All done \u2014 nice work! \ud83c\udf89"
                                else -> "$doneToday of $totalToday done today"
                            },
                            color = MaterialTheme.colorScheme.onPrimaryContainer,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        Spacer(Modifier.height(10.dp))
                        // For example, 3 done of 4 gives 0.75. A zero total gives 0 instead of
                        // dividing by zero, and changes animate rather than jump.
                        val progress by animateFloatAsState(
                            if (totalToday == 0) 0f else doneToday / totalToday.toFloat(), label = "p",
                        )
                        // With no gap and an empty stop indicator, the bar draws as one plain
                        // rounded track.
                        LinearProgressIndicator(
                            progress = { progress },
                            modifier = Modifier.fillMaxWidth().height(10.dp).clip(CircleShape),
                            trackColor = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.12f),
                            gapSize = 0.dp,
                            drawStopIndicator = {},
                        )
                    }
                }
            }
            item("filters") {
                Row(
                    Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    TaskFilter.entries.forEach { f ->
                        val count = if (f == TaskFilter.Overdue || f == TaskFilter.Priority || f == TaskFilter.Today) {
                            tasks.count { matches(f, it, today) }
                        } else 0
                        FilterChip(
                            selected = filter == f,
                            onClick = { filter = f },
                            label = { Text(if (count > 0) "${f.label} $count" else f.label) },
                            leadingIcon = if (filter == f) {
                                { Icon(Icons.Filled.Check, null) }
                            } else null,
                            shape = CircleShape,
                            colors = FilterChipDefaults.filterChipColors(
                                selectedContainerColor = MaterialTheme.colorScheme.primary,
                                selectedLabelColor = MaterialTheme.colorScheme.onPrimary,
                                selectedLeadingIconColor = MaterialTheme.colorScheme.onPrimary,
                            ),
                        )
                    }
                }
            }
            if (shown.isEmpty()) {
                item("empty") {
                    Text(
                        if (filter == TaskFilter.All) "No tasks yet" else "No ${filter.label.lowercase()} tasks",
                        modifier = Modifier.padding(16.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // Keying rows by task id makes each row's swipe state and remembered checked state
            // follow its task when the sort order changes.
            items(shown, key = { it.id }) { task -> TaskRow(task, onEdit, scope, snackbar) }
        }
    }
}

/** One task: a tap opens it, the ring toggles it, and a swipe to the start deletes it with Undo. */
@Composable
private fun TaskRow(task: Task, onEdit: (Task) -> Unit, scope: CoroutineScope, snackbar: SnackbarHostState) {
    // The checked state is keyed on the task value, so a new Task from the repository resets it to
    // task.done, while a local toggle shows at once.
    val checked = remember(task) { mutableStateOf(task.done) }
    val fill = animateFloatAsState(if (checked.value) 1f else 0f, label = "fill")
    val textAlpha = animateFloatAsState(if (checked.value) 0.5f else 1f, label = "alpha")
    // Priority 2 uses the error colour and priority 0 the outline colour. Any other value,
    // including 1, uses primary.
    val prioColor = when (task.priority) {
        2 -> MaterialTheme.colorScheme.error
        0 -> MaterialTheme.colorScheme.outline
        else -> MaterialTheme.colorScheme.primary
    }
    // Only an end-to-start swipe is accepted, and the task is deleted inside this check. If
    // deleteTask returns null, no snackbar is shown. Returning false for every other target makes
    // the row snap back.
    val swipe = rememberSwipeToDismissBoxState(confirmValueChange = { value ->
        if (value == SwipeToDismissBoxValue.EndToStart) {
            Repo.deleteTask(task.id)?.let { removed ->
                scope.launch {
                    // showSnackbar suspends until the snackbar goes away. The deleted task is
                    // restored only if Undo was tapped.
                    if (snackbar.showSnackbar("Deleted \u201c${task.title}\u201d", "Undo") == SnackbarResult.ActionPerformed) {
                        Repo.restoreTask(removed)
                    }
                }
            }
        }
        value == SwipeToDismissBoxValue.EndToStart
    })
    val shape = RoundedCornerShape(20.dp)
    // Swiping from start to end is disabled, and nothing is drawn behind the row while it slides.
    SwipeToDismissBox(swipe, backgroundContent = {}, enableDismissFromStartToEnd = false) {
        Surface(
            onClick = { onEdit(task) },
            modifier = Modifier.fillMaxWidth().glassRim(LocalGlass.current, shape),
            shape = shape,
            color = MaterialTheme.colorScheme.surfaceContainerLowest,
        ) {
            TaskRowContent(prioColor, checked, scope, task, textAlpha, fill)
        }
    }
}

/** Adds the parsed quick-add text as a task, clears the field and names the task in a snackbar. */
fun submit(parsed: Parsed?, scope: CoroutineScope, quick: MutableState<String>, snackbar: SnackbarHostState) {
    // Nothing is added when parsing produced no result or an empty title, for example text holding
    // only metadata.
    if (parsed == null || parsed.title.isBlank()) return
    // The empty string and empty list fill the fields that quick-add text does not parse.
    Repo.addTask(
        parsed.title, "", parsed.priority, parsed.due, parsed.repeat, parsed.repeatDays,
        parsed.dueMin, parsed.tags, emptyList(), parsed.project,
    )
    // Clearing the text makes parsed null again, which also hides the pills.
    quick.value = ""
    // The snackbar is launched in the scope, so submit returns without waiting for it.
    scope.launch { snackbar.showSnackbar("Added \u201c${parsed.title}\u201d") }
}

/**
 * The task editor: item is the task to edit, or null (or a draft with id 0) for a new one; day
 * prefills the due day of a new task; source is shown as a banner, and onSave gets a new task's id.
 */
@Composable
fun TaskSheet(
    item: Task?,
    day: Long? = null,
    source: String? = null,
    onSave: ((Long) -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    // The sheet state is created fresh here with the half-open step skipped, so the editor opens
    // fully expanded.
    TaskSheetContent(item, day, source, rememberModalBottomSheetState(skipPartiallyExpanded = true), onDismiss, onSave)
}

/** Low, Normal and High priority, as 0, 1 and 2. */
@Composable
fun SingleChoiceSegmentedButtonRowScope.PrioritySelector(priority: Int, onSelect: (Int) -> Unit) {
    // Each label's index is its priority value, and count = 3 gives the first and last buttons
    // their rounded end shapes.
    listOf("Low", "Normal", "High").forEachIndexed { i, label ->
        SegmentedButton(
            selected = priority == i,
            onClick = { onSelect(i) },
            shape = SegmentedButtonDefaults.itemShape(index = i, count = 3),
            label = { Text(label) },
        )
    }
}

/** Date picker dialog opening on initial; OK reports the picked day, then both buttons dismiss. */
@Composable
fun DateDialog(initial: LocalDate, onDismiss: () -> Unit, onPicked: (LocalDate) -> Unit) =
    DatePick(initial.toEpochDay(), { onPicked(LocalDate.ofEpochDay(it)) }, onDismiss)

/** Time picker dialog opening on initialMin; OK reports minutes since midnight. */
@Composable
fun TimeDialog(initialMin: Int, use24h: Boolean, onDismiss: () -> Unit, onPicked: (Int) -> Unit) {
    // Minutes since midnight are split into hours and minutes, for example 570 becomes 9 and 30.
    val st = rememberTimePickerState(initialMin / 60, initialMin % 60, use24h)
    TimePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TimePickConfirmButton(onPicked, st, onDismiss)() },
        title = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    ) { TimePicker(st) }
}

/** A repeat rule as text: its label, or the chosen weekdays for Custom. */
fun repeatLabel(repeat: Repeat, days: Collection<Int>): String =
    if (repeat == Repeat.Custom) daysSummary(days.toSet()) else repeat.label
