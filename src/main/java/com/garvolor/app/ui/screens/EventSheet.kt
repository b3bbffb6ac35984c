/*
 * Builds the modal bottom sheet for creating or editing an event or reminder, plus the small date,
 * time, weekday and row widgets it uses. EventSheet seeds saveable form state either from the
 * event being edited or from the given day and minute. EventSheetContent's fields and the picker
 * dialogs change that state, and build() folds it back into an Event; Save stores it through Repo
 * and hands the stored event to onSaved. Days are epoch days and times are minutes of the day,
 * where 1440 means midnight at the end of the day. Save and the delete choices all go through
 * close(), which hides the sheet before calling onDismiss.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.garvolor.app.ui.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garvolor.app.alarm.Reminders
import com.garvolor.app.data.Event
import com.garvolor.app.data.Repeat
import com.garvolor.app.eco.Ecosystem
import com.garvolor.app.ui.components.is24h
import com.garvolor.app.ui.theme.Glass
import com.garvolor.app.ui.theme.LocalGlass
import com.garvolor.app.ui.theme.sheetColor
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the sheet. A null editing value, or one whose id is 0, counts as new. The occurrence
 * argument is the day that "This one" skips when a repeating event is deleted.
 */
@Composable
fun EventSheet(
    editing: Event?,
    day: Long,
    minute: Int?,
    occurrence: Long?,
    heading: String? = null,
    onSaved: ((Event) -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    val isNew = editing == null || editing.id == 0L
    // A null value hides the share chooser. EventSheetContent fills it when there are several
    // targets.
    val shareTargets = remember { mutableStateOf<List<Ecosystem.Target>?>(null) }
    val scope = rememberCoroutineScope()
    val is24h = is24h()
    // Default start: the next full hour, but no later than 23:00.
    val startMin = minute ?: ((LocalTimeNow() / 60 + 1) * 60).coerceAtMost(1380)

    // rememberSaveable keeps each field across configuration changes. The initial values are read
    // only on the first composition, so a later change to editing does not reset the form. The
    // fields are state holders that EventSheetContent reads and writes.
    val title = rememberSaveable { mutableStateOf(editing?.title ?: "") }
    val note = rememberSaveable { mutableStateOf(editing?.note ?: "") }
    val location = rememberSaveable { mutableStateOf(editing?.location ?: "") }
    val isReminder = rememberSaveable { mutableStateOf(editing?.isReminder ?: false) }
    val allDay = rememberSaveable { mutableStateOf(editing?.allDay ?: false) }
    // start and end are epoch days. A new item gets start and end equal to day, so it spans a
    // single day.
    val start = rememberSaveable { mutableLongStateOf(editing?.start ?: day) }
    val end = rememberSaveable { mutableLongStateOf(editing?.end ?: day) }
    // For a new item the end defaults to one hour after the start, capped at 1440. For example, a
    // start of 1380 gives an end of 1440, which is the end of the day.
    val sMin = rememberSaveable { mutableIntStateOf(editing?.sMin ?: startMin) }
    val eMin = rememberSaveable { mutableIntStateOf(editing?.eMin ?: minOf(startMin + 60, 1440)) }
    val repeat = rememberSaveable { mutableStateOf(editing?.repeat ?: Repeat.None) }
    // The numbers follow DayOfWeek, where 1 is Monday.
    val repeatDays = rememberSaveable { mutableStateOf(editing?.repeatDays ?: emptySet()) }
    val until = rememberSaveable { mutableStateOf(editing?.until) }
    val color = rememberSaveable { mutableIntStateOf(editing?.color ?: 0) }
    // A new item starts with a single reminder offset of 10.
    val remind by rememberSaveable { mutableStateOf(editing?.remind ?: listOf(10)) }
    // "Notify me": on while the item has reminder offsets.
    val reminder = rememberSaveable { mutableStateOf(remind.isNotEmpty()) }

    // Holds "start", "end" or "until" to say which field the date dialog writes to, and null hides
    // the dialog. Plain remember means an open picker closes on a configuration change.
    val pickDateFor = remember { mutableStateOf<String?>(null) }
    val pickTimeFor = remember { mutableStateOf<String?>(null) }
    // When true, this shows the delete choices for a repeating event.
    val askRepeat = remember { mutableStateOf(false) }
    val focus = remember { FocusRequester() }

    val glass: Glass = LocalGlass.current
    val sheetColor = sheetColor(glass, BottomSheetDefaults.ContainerColor)

    // Copies the form into editing, or into a blank base with id 0, so fields the form does not
    // show are kept. For a timed event whose start and end are both day 100, with sMin 1320 and
    // eMin 60, span is 0 and eMin ≤ sMin, so length becomes 1 and end becomes day 101. Reminders
    // always get zero length and eMin equal to sMin. until is kept only while repeating and not
    // before start. Moving the start date drops the skipped occurrences. With "Notify me" off the
    // item has no reminder offsets; turned on, it keeps its offsets or gets 10.
    fun build(): Event {
        val base = editing ?: Event(id = 0L, title = "", start = start.longValue)
        // Coercing to zero stops an end date that lies before the start from giving a negative
        // span.
        val span = if (isReminder.value) 0L else (end.longValue - start.longValue).coerceAtLeast(0L)
        // A timed event ending at or before its start time runs into the next day.
        val length = if (!isReminder.value && !allDay.value && span == 0L && eMin.intValue <= sMin.intValue) 1L else span
        return base.copy(
            title = title.value,
            note = note.value,
            kind = if (isReminder.value) Event.Kind.Reminder else Event.Kind.Event,
            start = start.longValue,
            end = start.longValue + length,
            allDay = allDay.value && !isReminder.value,
            sMin = sMin.intValue,
            eMin = if (isReminder.value) sMin.intValue else eMin.intValue,
            repeat = repeat.value,
            repeatDays = if (repeat.value == Repeat.Custom) repeatDays.value else emptySet(),
            until = until.value?.takeIf { repeat.value != Repeat.None && it >= start.longValue },
            skip = if (editing != null && editing.start == start.longValue) editing.skip else emptySet(),
            color = color.intValue,
            remind = if (reminder.value) remind.ifEmpty { listOf(10) }.sorted() else emptyList(),
            location = if (isReminder.value) "" else location.value,
        )
    }

    // invokeOnCompletion runs onDismiss after the hide job ends, whether it finishes or is
    // cancelled, so the caller always learns that the sheet closed.
    fun close() = scope.launch { sheetState.hide() }.invokeOnCompletion { onDismiss() }

    // Swiping the sheet away or tapping outside it calls onDismiss directly, with no hide
    // animation and without saving. The form stores the event through Repo on Save and hands the
    // stored event to onSaved; the heading shows as its banner.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = sheetColor) {
        EventSheetContent(
            editing, isNew, is24h, context,
            title, note, location, isReminder, allDay, start, end, sMin, eMin,
            repeat, repeatDays, until, reminder, color,
            askRepeat, shareTargets, pickDateFor, pickTimeFor,
            onSaved, occurrence, heading, focus,
            build = { build() },
            close = { close() },
        )
    }

    // Only an event passed in as null gets autofocus, not an editing event with id 0. The delay
    // lets the sheet open first, and runCatching swallows a failed focus request.
    if (editing == null) {
        LaunchedEffect(Unit) {
            delay(250)
            runCatching { focus.requestFocus() }
        }
    }

    // Copying the state into a local lets the null check smart-cast it for the dialog below.
    val targets = shareTargets.value
    if (targets != null) {
        AlertDialog(
            onDismissRequest = { shareTargets.value = null },
            confirmButton = {
                Column {
                    // Each target is sent the current, possibly unsaved, form on the occurrence's
                    // day, then the dialog closes.
                    targets.forEach { target ->
                        TextButton(onClick = {
                            Ecosystem.sendEvent(context, build(), occurrence ?: start.longValue, target.pkg)
                            shareTargets.value = null
                        }) { Text(target.label) }
                    }
                }
            },
            icon = { Icon(Icons.Outlined.Share, null) },
            title = { Text("Send invite") },
            text = {
                Text(
                    "Pick the app to send \u201c" + (if (title.value.isBlank()) "this event" else title.value) +
                        "\u201d with. Your friend gets an invite they can RSVP to.",
                )
            },
        )
    }

    val dateFor = pickDateFor.value
    if (dateFor != null) {
        // When until is not set, the picker opens 30 days after the start.
        val initial = when (dateFor) {
            "end" -> end.longValue
            "until" -> until.value ?: (start.longValue + 30)
            else -> start.longValue
        }
        // Picking the end or the until date clamps it to no earlier than start. Picking a new
        // start moves the end by the same distance: start 100 and end 102, then a pick of 110,
        // gives an end of 112.
        DatePick(initial, onPick = { d ->
            when (dateFor) {
                "start" -> {
                    // Moving the start keeps the event's length in days.
                    val span = end.longValue - start.longValue
                    start.longValue = d
                    end.longValue = span.coerceAtLeast(0L) + d
                }
                "end" -> end.longValue = maxOf(d, start.longValue)
                else -> until.value = maxOf(d, start.longValue)
            }
        }, onDismiss = { pickDateFor.value = null })
    }

    val timeFor = pickTimeFor.value
    if (timeFor != null) {
        // The end is shown modulo 1440, so an end-of-day 1440 opens the picker at 0:00.
        TimePick(if (timeFor == "end") eMin.intValue % 1440 else sMin.intValue, is24h, onPick = { m ->
            if (timeFor == "start") {
                // Moving the start keeps the duration, at least 15 minutes.
                val duration = (eMin.intValue - sMin.intValue).coerceAtLeast(15)
                // Suppose sMin is 600 and eMin is 660, and the user picks 1400. The duration of 60
                // would end at 1460, so eMin is capped at 1440. An overnight range such as 1320 to
                // 60 gives a negative duration, which becomes 15.
                sMin.intValue = m
                eMin.intValue = minOf(m + duration, 1440)
            } else {
                // Picking 0:00 as the end stores 1440. Since that is above any start time, build()
                // keeps the event on the same day instead of running it into the next day.
                eMin.intValue = if (m == 0) 1440 else m
            }
        }, onDismiss = { pickTimeFor.value = null })
    }

    if (askRepeat.value && editing != null) {
        // With no occurrence given, the choices act on the event's own start day.
        val occ = occurrence ?: editing.start
        // Each choice changes the stored event through Repo and then hides the sheet: skip this
        // occurrence, end the series before it, or delete all. Neither goes through onSaved.
        AlertDialog(
            onDismissRequest = { askRepeat.value = false },
            confirmButton = { DeleteOptionButtons(editing, occ, scope, sheetState, onDismiss, askRepeat)() },
            title = { Text("Delete event") },
            text = { Text("\u201c${editing.title}\u201d repeats. What should go?") },
        )
    }
}

/**
 * A section header made of a small tinted icon and a title.
 */
@Composable
internal fun Label(icon: ImageVector, text: String) {
    Row(Modifier.padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(6.dp)); Text(text, style = MaterialTheme.typography.titleSmall)
    }
}

/**
 * A rounded, clickable surface showing an icon and one line of text. WhenRow uses it for the date
 * and time chips.
 */
@Composable
private fun PickChip(icon: ImageVector, text: String, modifier: Modifier, onClick: () -> Unit) {
    Surface(
        onClick = onClick, modifier = modifier, shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surfaceContainerHighest,
    ) {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary); Spacer(Modifier.width(8.dp)); Text(text, fontWeight = FontWeight.Medium, maxLines = 1, style = MaterialTheme.typography.bodyLarge)
        }
    }
}

/**
 * Formats an epoch day and adds the year only when it differs from the current year. For example,
 * a date in the current year shows as "Tue, Mar 4", and one in another year ends with ", 2031".
 */
fun fmtDay(epochDay: Long): String {
    val d = LocalDate.ofEpochDay(epochDay)
    return d.format(DateTimeFormatter.ofPattern(if (d.year == LocalDate.now().year) "EEE, MMM d" else "EEE, MMM d, yyyy"))
}

/** Date picker. */
@Composable
fun DatePick(epochDay: Long, onPick: (Long) -> Unit, onDismiss: () -> Unit) {
    // The picker works in UTC milliseconds. Converting the day at UTC midnight, and dividing by
    // 86,400,000 on the way back, keeps the round trip exact: epoch day 1 becomes 86,400,000 and
    // then 1 again.
    val state = rememberDatePickerState(
        initialSelectedDateMillis = LocalDate.ofEpochDay(epochDay).atStartOfDay().toInstant(java.time.ZoneOffset.UTC).toEpochMilli())
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { state.selectedDateMillis?.let { onPick(it / 86_400_000L) }; onDismiss() }) { Text("OK") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    ) { DatePicker(state = state) }
}

/**
 * Returns the current local time as a minute of the day. At 14:35 this gives 875, so EventSheet's
 * default start becomes (14 + 1) × 60 = 900.
 */
private fun LocalTimeNow(): Int {
    val t = java.time.LocalTime.now()
    return t.hour * 60 + t.minute
}

/** Time picker. [minute] = initial minute of day, [is24h] picks the clock format.
 *  Returns the chosen minute of day via [onPick]. */
@Composable
fun TimePick(minute: Int, is24h: Boolean, onPick: (Int) -> Unit, onDismiss: () -> Unit) {
    // Taking the hour modulo 24 makes a value of 1440 open at 0:00 instead of an out-of-range
    // hour.
    val state = rememberTimePickerState(
        initialHour = (minute / 60) % 24,
        initialMinute = minute % 60,
        is24Hour = is24h,
    )
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onPick(state.hour * 60 + state.minute); onDismiss() }) { Text("OK") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        text = { TimePicker(state = state) },
    )
}

/**
 * Shows seven toggles, Monday (1) through Sunday (7), and reports every change as a whole new set.
 */
@Composable
fun WeekdayPicker(days: Set<Int>, onChange: (Set<Int>) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        for (d in 1..7) {
            val on = d in days
            // Each day fades between the selected and unselected colours instead of switching at
            // once.
            val background by animateColorAsState(
                if (on) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceContainerLow,
                label = "wd",
            )
            Surface(
                onClick = {
                    // Never allow zero days: deselecting the last day keeps it selected.
                    onChange(
                        if (on) { val left = days - d; if (left.isEmpty()) setOf(d) else left }
                        else days + d
                    )
                },
                modifier = Modifier.size(40.dp), shape = CircleShape, color = background,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // Uses the narrow weekday names of the default locale.
                    val name = java.time.DayOfWeek.of(d).getDisplayName(java.time.format.TextStyle.NARROW, java.util.Locale.getDefault())
                    Text(
                        name, fontWeight = FontWeight.Bold,
                        color = if (on) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

/** A row: a label, a day chip and (when [minute] is set) a time chip. */
@Composable
internal fun WhenRow(
    label: String, day: Long, minute: Int?, is24h: Boolean,
    onDate: () -> Unit, onTime: () -> Unit,
) {
    // The fixed label width lines up the chips across the Start, End and Until rows.
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(label, Modifier.width(56.dp), style = MaterialTheme.typography.titleSmall)
        PickChip(Icons.Outlined.CalendarMonth, fmtDay(day), Modifier.weight(1f), onDate)
        if (minute != null) {
            // The time is taken modulo 1440, so an end-of-day value of 1440 is formatted as 0.
            PickChip(Icons.Outlined.Schedule, Reminders.hm(minute % 1440, is24h), Modifier, onTime)
        }
    }
}
