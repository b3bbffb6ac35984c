/*
 * Renders a modal bottom sheet that either creates a new task or edits an existing one, holding
 * every field as local Compose state seeded from the task being edited. Edits only change that
 * state; nothing reaches Repo until the save or delete button, and both end by hiding the sheet
 * through close(). The due-date chips, repeat chips and weekday row keep each other consistent:
 * choosing a repeat forces a due date, and clearing the due date resets repeat to None. The date
 * and time pickers are separate dialogs, shown while their picking flags are set, and they write
 * back into the same state.
 */
package com.garvolor.app.ui.screens

import android.text.format.DateFormat
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.rounded.RadioButtonUnchecked
import androidx.compose.material.icons.rounded.Repeat
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.garvolor.app.alarm.Reminders
import com.garvolor.app.data.Repeat
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Sub
import com.garvolor.app.data.Task
import com.garvolor.app.ui.theme.GlassWindowBlur
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Shows an edit form when editing is a stored task and a blank or prefilled form for null or a
 * draft with id 0, whose due day falls back to initialDue, with the optional banner above the
 * header. onSaved receives the new task's id only after an add, never after an update,
 * and it may be null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TaskSheetContent(
    editing: Task?,
    initialDue: Long?,
    banner: String?,
    sheet: SheetState,
    onDismiss: () -> Unit,
    onSaved: ((Long) -> Unit)?,
) {
    // Decides the header text, the main button label, whether Delete is shown and which Repo call
    // save makes.
    val isNew = editing == null || editing.id == 0L
    // Dates are kept as epoch days
    val today = LocalDate.now().toEpochDay()

    // Keyed on editing, so passing a different task, or null for a new one, reseeds every field.
    // Recomposing with the same instance keeps edits in progress.
    var title by remember(editing) { mutableStateOf(editing?.title ?: "") }
    var note by remember(editing) { mutableStateOf(editing?.note ?: "") }
    // A snapshot state list, so the set, remove and add calls in the sub-task rows trigger
    // recomposition. It is a new list filled from editing.subs, so changes stay local until save.
    val subs = remember(editing) {
        mutableStateListOf<Sub>().apply { editing?.let { e -> addAll(e.subs) } }
    }
    var priority by remember(editing) { mutableStateOf(editing?.priority ?: 1) }
    // hasDue alone decides whether a date is saved. due still defaults to today so the chips and
    // DateDialog always have a date to start from.
    var hasDue by remember(editing) { mutableStateOf((editing?.dueDay ?: initialDue) != null) }
    var due by remember(editing) { mutableStateOf(editing?.dueDay ?: initialDue ?: today) }
    // Not keyed on editing, so an open picker survives a change of task.
    var picking by remember { mutableStateOf(false) }
    // Null means "Any time". When it is null, TimeDialog opens at the default of 9 * 60 = 540.
    var dueMin by remember(editing) { mutableStateOf<Int?>(editing?.dueMin) }
    var pickingTime by remember { mutableStateOf(false) }
    // Follows the system 24-hour setting and is read again on each composition.
    val use24 = DateFormat.is24HourFormat(LocalContext.current)
    var repeat by remember(editing) { mutableStateOf(editing?.repeat ?: Repeat.None) }
    // Held as an immutable List so each toggle assigns a new value and recomposes. It is turned
    // into a Set on save. Values are java.time DayOfWeek numbers, 1 for Monday to 7 for Sunday.
    var repeatDays by remember(editing) { mutableStateOf(editing?.repeatDays?.toList() ?: emptyList()) }
    var project by remember(editing) { mutableStateOf(editing?.project ?: "") }
    // Tags are shown joined by spaces for editing; save splits them again on whitespace or commas.
    var tagsText by remember(editing) { mutableStateOf(editing?.tags?.joinToString(" ") ?: "") }
    val scope = rememberCoroutineScope()
    val focus = remember { FocusRequester() }

    // Hides the sheet, then reports the dismissal
    fun close() {
        // The hide animation runs in the composition's scope. invokeOnCompletion calls onDismiss
        // once the coroutine ends, whether it finished or was cancelled. Swipe and scrim
        // dismissals go straight to onDismissRequest instead.
        scope.launch { sheet.hide() }.invokeOnCompletion { onDismiss() }
    }

    // Content insets are zeroed because the column applies navigation-bar and keyboard padding
    // itself.
    ModalBottomSheet(
        containerColor = MaterialTheme.colorScheme.surface,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
        sheetState = sheet,
        onDismissRequest = onDismiss,
    ) {
        GlassWindowBlur()
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp)
                .navigationBarsPadding()
                .imePadding(),
        ) {
            if (banner != null) {
                androidx.compose.material3.Surface(
                    modifier = Modifier.padding(bottom = 12.dp),
                    shape = RoundedCornerShape(14.dp),
                    color = MaterialTheme.colorScheme.secondaryContainer,
                ) {
                    Text(banner, modifier = Modifier.padding(12.dp))
                }
            }
            Text(
                text = if (isNew) "New task" else "Edit task",
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(Modifier.height(16.dp))
            OutlinedTextField(
                value = title,
                onValueChange = { title = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focus),
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                label = { Text("Title") },
            )
            Spacer(Modifier.height(10.dp))
            OutlinedTextField(
                value = note,
                onValueChange = { note = it },
                modifier = Modifier.fillMaxWidth(),
                minLines = 2,
                shape = RoundedCornerShape(16.dp),
                label = { Text("Note") },
            )
            Spacer(Modifier.height(18.dp))
            Text("Priority", style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(8.dp))
            // PrioritySelector is called inside the segmented row's scope and reports the chosen
            // value through onSelect.
            SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
                PrioritySelector(
                    priority = priority,
                    onSelect = { priority = it },
                )
            }
            Spacer(Modifier.height(18.dp))
            Text("Due", style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(8.dp))
            Row(
                Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Clearing the due date also resets repeat to None. This mirrors the repeat chips,
                // which force a due date.
                FilterChip(
                    selected = !hasDue,
                    onClick = { hasDue = false; repeat = Repeat.None },
                    label = { Text("No due date") },
                    shape = CircleShape,
                )
                // Chip selection is derived by comparing due with today's epoch day. For example,
                // if today is 19000, Tomorrow matches 19001 and Next week matches 19007.
                FilterChip(
                    selected = hasDue && due == today,
                    onClick = { hasDue = true; due = today },
                    label = { Text("Today") },
                    shape = CircleShape,
                )
                FilterChip(
                    selected = hasDue && due == today + 1L,
                    onClick = { hasDue = true; due = today + 1L },
                    label = { Text("Tomorrow") },
                    shape = CircleShape,
                )
                FilterChip(
                    selected = hasDue && due == today + 7,
                    onClick = { hasDue = true; due = today + 7 },
                    label = { Text("Next week") },
                    shape = CircleShape,
                )
                // True when a due date is set but is not one of the three presets. For example,
                // due = today + 3 lights this chip and labels it with that date in "MMM d" form.
                val custom = hasDue && due !in listOf(today, today + 1L, today + 7)
                // Only opens DateDialog. The dialog at the end of this function sets due and
                // hasDue.
                FilterChip(
                    selected = custom,
                    onClick = { picking = true },
                    label = {
                        Text(
                            if (custom) LocalDate.ofEpochDay(due).format(DateTimeFormatter.ofPattern("MMM d"))
                            else "Pick date",
                        )
                    },
                    leadingIcon = {
                        Icon(Icons.Default.DateRange, contentDescription = null, modifier = Modifier.size(18.dp))
                    },
                    shape = CircleShape,
                )
            }
            // The time row appears only while a due date is set. Hiding it does not clear dueMin.
            AnimatedVisibility(visible = hasDue) {
                Row(
                    Modifier.padding(top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // A local copy lets the nullable delegated state be smart-cast below.
                    val mins = dueMin
                    FilterChip(
                        selected = mins != null,
                        onClick = { pickingTime = true },
                        label = { Text(if (mins == null) "Any time" else Reminders.hm(mins, use24)) },
                        shape = CircleShape,
                    )
                    if (mins != null) {
                        // Resets the time to "Any time".
                        IconButton(onClick = { dueMin = null }) {
                            Icon(Icons.Default.Close, contentDescription = null, modifier = Modifier.size(18.dp))
                        }
                    }
                }
                // Composed inside the AnimatedVisibility, so the dialog can only show while hasDue
                // is true. In the code shown, pickingTime is cleared only through onDismiss.
                if (pickingTime) TimeDialog(
                    initialMin = dueMin ?: 9 * 60,
                    use24h = use24,
                    onDismiss = { pickingTime = false },
                    onPicked = { dueMin = it },
                )
            }
            Spacer(Modifier.height(18.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Rounded.Repeat,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.width(6.dp))
                Text("Repeat", style = MaterialTheme.typography.titleSmall)
            }
            Spacer(Modifier.height(8.dp))
            Row(
                Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Adds one chip per Repeat entry, labelled with the enum name. Picking any repeat
                // other than None with no due date sets due to today. Picking Custom with no days
                // seeds the weekday of due; for example, a Wednesday due date gives [3].
                Repeat.entries.forEach { r ->
                    FilterChip(
                        selected = repeat == r,
                        onClick = {
                            repeat = r
                            if (r != Repeat.None && !hasDue) { hasDue = true; due = today }
                            if (r == Repeat.Custom && repeatDays.isEmpty()) {
                                repeatDays = listOf(LocalDate.ofEpochDay(due).dayOfWeek.value)
                            }
                        },
                        label = { Text(r.name) },
                        shape = CircleShape,
                    )
                }
            }
            // Each weekday toggle assigns a new list, adding or removing that day's number. Days
            // are kept in click order and sorted only for the summary line.
            AnimatedVisibility(
                visible = repeat == Repeat.Custom,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut(),
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // DayOfWeek.entries runs from Monday to Sunday. Each label is the short name
                    // in the default locale.
                    DayOfWeek.entries.forEach { d ->
                        FilterChip(
                            selected = d.value in repeatDays,
                            onClick = {
                                repeatDays =
                                    if (d.value in repeatDays) repeatDays - d.value
                                    else repeatDays + d.value
                            },
                            label = {
                                Text(d.getDisplayName(java.time.format.TextStyle.SHORT, Locale.getDefault()))
                            },
                        )
                    }
                }
            }
            // For Custom, shows the sorted day names; for example, [5, 1] becomes "Mon, Fri" in an
            // English locale. The line is empty if every day is toggled off. Other repeats show
            // their enum name.
            AnimatedVisibility(visible = repeat != Repeat.None) {
                Text(
                    text = if (repeat == Repeat.Custom) {
                        repeatDays.sorted().joinToString(", ") {
                            DayOfWeek.of(it).getDisplayName(java.time.format.TextStyle.SHORT, Locale.getDefault())
                        }
                    } else {
                        repeat.name
                    },
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
            Spacer(Modifier.height(18.dp))
            Text("Sub-tasks", style = MaterialTheme.typography.titleSmall)
            // Each row's lambdas capture i and the sub current at composition. Each edit replaces
            // that element with a copy, so the state list records a change and recomposes.
            subs.forEachIndexed { i, sub ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { subs[i] = sub.copy(done = !sub.done) }) {
                        Icon(
                            if (sub.done) Icons.Default.CheckCircle else Icons.Rounded.RadioButtonUnchecked,
                            contentDescription = null,
                        )
                    }
                    BasicTextField(
                        value = sub.text,
                        onValueChange = { subs[i] = sub.copy(text = it) },
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 10.dp),
                        textStyle = MaterialTheme.typography.bodyLarge.copy(
                            color = if (sub.done) MaterialTheme.colorScheme.outline
                            else MaterialTheme.colorScheme.onSurface,
                            textDecoration = if (sub.done) TextDecoration.LineThrough else null,
                        ),
                        singleLine = true,
                        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                    )
                    // Removing an element shifts the later indices. The list change recomposes the
                    // rows, so the remaining rows capture their new indices.
                    IconButton(onClick = { subs.removeAt(i) }) {
                        Icon(
                            Icons.Default.Close,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
            // A new sub-task starts with empty text. Save drops any sub-task whose text is still
            // blank.
            TextButton(onClick = { subs.add(Sub("")) }) {
                Text("Add sub-task")
            }
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Spaces are stripped on every keystroke, so the project is always a single word.
                // The "@" prefix is only displayed, never stored.
                OutlinedTextField(
                    value = project,
                    onValueChange = { project = it.replace(" ", "") },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    shape = RoundedCornerShape(16.dp),
                    label = { Text("Project") },
                    prefix = { Text("@") },
                )
                OutlinedTextField(
                    value = tagsText,
                    onValueChange = { tagsText = it },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    shape = RoundedCornerShape(16.dp),
                    label = { Text("Tags") },
                    placeholder = { Text("work, home") },
                )
            }
            Spacer(Modifier.height(24.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // For this composable, !isNew already implies editing != null. The explicit check
                // smart-casts editing so editing.id can be read.
                if (!isNew && editing != null) {
                    OutlinedButton(
                        onClick = {
                            Repo.deleteTask(editing.id)
                            close()
                        },
                        modifier = Modifier.height(52.dp),
                    ) {
                        Text("Delete", color = MaterialTheme.colorScheme.error)
                    }
                }
                // Save stays disabled until the title has a non-whitespace character.
                Button(
                    enabled = title.isNotBlank(),
                    onClick = {
                        val dueValue = if (hasDue) due else null
                        val days = if (repeat == Repeat.Custom) repeatDays.toSet() else emptySet()
                        val tagsList =
                            tagsText.split(Regex("[\\s,]+")).map { it.trim().removePrefix("#").lowercase() }
                                .filter { it.isNotEmpty() }
                                .distinct()
                        val subsClean = subs.filter { it.text.isNotBlank() }
                        if (isNew) {
                            // addTask returns the created Task, and only its id is passed to
                            // onSaved.
                            val added = Repo.addTask(
                                title, note, priority, dueValue,
                                repeat, days, dueMin, tagsList, subsClean, project,
                            )
                            onSaved?.invoke(added.id)
                        } else if (editing != null) {
                            // Title, note and project are trimmed here. due falls back to today
                            // when the task repeats without a date. dueMin is kept only if there
                            // is a due date or a repeat; for example, hasDue false, repeat None
                            // and dueMin 540 save a null dueMin.
                            Repo.updateTask(
                                editing.copy(
                                    title = title.trim(),
                                    note = note.trim(),
                                    priority = priority,
                                    dueDay = dueValue ?: if (repeat != Repeat.None) today else null,
                                    repeat = repeat,
                                    repeatDays = days,
                                    dueMin = if (dueValue != null || repeat != Repeat.None) dueMin else null,
                                    tags = tagsList,
                                    subs = subsClean,
                                    project = project.trim(),
                                ),
                            )
                        }
                        close()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp),
                ) {
                    Text(if (isNew) "Add task" else "Save")
                }
            }
            Spacer(Modifier.height(24.dp))
        }
    }

    // Composed after the sheet rather than inside it. It opens on the current due, which is today
    // when none was set, and a pick also turns hasDue on. In the code shown, picking is cleared
    // only through onDismiss.
    if (picking) DateDialog(
        initial = LocalDate.ofEpochDay(due),
        onDismiss = { picking = false },
        onPicked = {
            due = it.toEpochDay()
            hasDue = true
        },
    )
}
