/*
 * A single scrollable form for creating or editing an event or reminder, where every field reads
 * and writes caller-owned state objects and nothing is kept locally except scroll and animation
 * state. The event/reminder switch decides which controls are visible. Hidden fields keep their
 * values, because hiding never clears the state behind them. Date and time pickers, the share
 * chooser and the delete confirmation are requested only by writing a key or list into the dialog
 * states passed in, so something outside must act on them. Saving and deleting go straight to Repo
 * and then call close.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.material.icons.rounded.Repeat
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Event
import com.garvolor.app.data.Repeat
import com.garvolor.app.data.Repo
import com.garvolor.app.data.eventColors
import com.garvolor.app.eco.Ecosystem
import com.garvolor.app.ui.theme.GlassWindowBlur
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/** The event form shown inside the modal bottom sheet, driven entirely by the caller's state. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
internal fun ColumnScope.EventSheetContent(
    editing: Event?, isNew: Boolean, use24h: Boolean, ctx: Context,
    // State
    title: MutableState<String>, note: MutableState<String>, location: MutableState<String>,
    reminderKind: MutableState<Boolean>,
    allDay: MutableState<Boolean>, start: MutableLongState, end: MutableLongState,
    startMinute: MutableIntState, endMinute: MutableIntState,
    repeat: MutableState<Repeat>, repeatDays: MutableState<Set<Int>>,
    repeatUntil: MutableState<Long?>,
    reminder: MutableState<Boolean>, colorTag: MutableIntState,
    // Dialogs
    askDelete: MutableState<Boolean>, shareTo: MutableState<List<Ecosystem.Target>?>,
    pickDate: MutableState<String?>, pickTime: MutableState<String?>,
    onSaved: ((Event) -> Unit)?,
    /** Day sent along when sharing; the start day is used when null. */
    occDay: Long?,
    banner: String?, titleFocus: FocusRequester,
    /** Builds the event from the current form state. */
    build: () -> Event,
    /** Closes the sheet. */
    close: () -> Unit,
) {
    GlassWindowBlur()
    // Scrolling is applied before the horizontal padding, so the padding scrolls with the content.
    // The navigation-bar and IME insets keep the bottom buttons reachable above the system bar and
    // the soft keyboard.
    Column(
        Modifier.fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        // Optional banner above the form.
        banner?.let {
            // The banner is drawn only when non-null. A non-null banner also hides the Delete
            // button further down.
            Surface(
                shape = RoundedCornerShape(14.dp),
                color = MaterialTheme.colorScheme.secondaryContainer,
                modifier = Modifier.padding(bottom = 12.dp),
            ) {
                Text(
                    it,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(12.dp),
                )
            }
        }
        // Header: sheet title, plus sharing for existing events.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The reminder wording applies only to new items, so an existing reminder shows
            // "Edit", just like an existing event.
            Text(
                text = if (isNew && reminderKind.value) "New reminder"
                        else if (isNew) "New event" else "Edit",
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.weight(1f),
            )
            // Sharing needs an existing event. New forms never show the button, even though
            // build() could produce an event.
            if (!isNew && editing != null) {
                IconButton(
                    onClick = {
                        // Several targets: let the user pick; otherwise send to the only one.
                        val targets = Ecosystem.shareTargets(ctx)
                        if (targets.size > 1) shareTo.value = targets
                        else {
                            // The event is built from the current form values, so unsaved edits
                            // are what gets sent.
                            val ev = build()
                            val day = occDay ?: start.longValue
                            // With exactly one target its package is used. With an empty list,
                            // firstOrNull gives null, and null is passed on as the package.
                            Ecosystem.sendEvent(ctx, ev, day, targets.firstOrNull()?.pkg)
                        }
                    },
                ) { Icon(Icons.Rounded.Share, "Share") }
            }
        }
        Spacer(Modifier.height(16.dp))

        // Event / reminder switch.
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            // Switching back to Event leaves reminder.value unchanged, so a notification turned on
            // by the Reminder segment stays on.
            SegmentedButton(
                selected = !reminderKind.value,
                onClick = { reminderKind.value = false },
                shape = SegmentedButtonDefaults.itemShape(0, 2),
            ) { Text("Event") }
            // Picking Reminder always forces the notification flag on, overriding an earlier Off
            // choice.
            SegmentedButton(
                selected = reminderKind.value,
                onClick = {
                    reminderKind.value = true
                    reminder.value = true
                },
                shape = SegmentedButtonDefaults.itemShape(1, 2),
            ) { Text("Reminder") }
        }
        Spacer(Modifier.height(12.dp))

        // titleFocus comes from the caller, so the caller decides when the title receives focus.
        OutlinedTextField(
            value = title.value,
            onValueChange = { title.value = it },
            modifier = Modifier.fillMaxWidth().focusRequester(titleFocus),
            label = { Text(if (reminderKind.value) "Reminder" else "Title") },
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
        )
        // Location (events only — reminders have no place).
        AnimatedVisibility(visible = !reminderKind.value) {
            // The spacer sits inside the animated block so the gap collapses together with the
            // field when reminders hide it.
            Column {
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(
                    value = location.value,
                    onValueChange = { location.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Location") },
                    singleLine = true,
                    shape = RoundedCornerShape(16.dp),
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        AnimatedVisibility(visible = !reminderKind.value) {
            // In reminder mode this row is hidden, but allDay.value keeps whatever it held.
            Row(
                Modifier.fillMaxWidth().padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("All day", Modifier.weight(1f))
                Switch(checked = allDay.value, onCheckedChange = { allDay.value = it })
            }
        }
        // The time part is passed as null only for an all-day event. A reminder always passes
        // startMinute, even if allDay is still true from event mode.
        WhenRow(
            if (reminderKind.value) "On" else "Starts",
            start.longValue,
            if (allDay.value && !reminderKind.value) null else startMinute.intValue,
            use24h,
            { pickDate.value = "start" },
            { pickTime.value = "start" },
        )
        AnimatedVisibility(visible = !reminderKind.value) {
            Column {
                Spacer(Modifier.height(14.dp))
                // The end row is reachable only in event mode, so only allDay decides its null
                // time. Its picker keys are "end", matching "start" above.
                EventSheetEndRow(use24h, end, allDay, endMinute, pickDate, pickTime)
            }
        }
        Spacer(Modifier.height(14.dp))

        Label(Icons.Rounded.Repeat, "Repeat")
        Row(
            Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Chips follow Repeat.entries declaration order and show each constant's name. Seeding
            // uses java.time's ISO weekday numbers (Monday 1 to Sunday 7), so a start of epoch day
            // 0, a Thursday, seeds the set {4}. A non-empty set is kept, so earlier choices
            // survive leaving Custom and returning to it.
            Repeat.entries.forEach { r ->
                FilterChip(
                    selected = repeat.value == r,
                    onClick = {
                        repeat.value = r
                        // Enabling Custom with no days yet seeds the start's weekday.
                        if (r == Repeat.Custom && repeatDays.value.isEmpty())
                            repeatDays.value = setOf(LocalDate.ofEpochDay(start.longValue).dayOfWeek.value)
                    },
                    label = { Text(r.name) },
                    shape = CircleShape,
                )
            }
        }
        // Custom day-of-week pills.
        AnimatedVisibility(visible = repeat.value == Repeat.Custom,
            enter = expandVertically() + fadeIn(), exit = shrinkVertically() + fadeOut()) {
            Row(Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // d runs over the same 1–7 ISO numbering, labelled with the narrow day name for
                // the device locale. Tapping a selected pill removes that day, so the set can
                // become empty. Re-selecting the Custom chip then seeds the start weekday again.
                for (d in 1..7) {
                    val on = d in repeatDays.value
                    FilterChip(
                        selected = on,
                        onClick = {
                            repeatDays.value = if (on) repeatDays.value - d
                                               else repeatDays.value + d
                        },
                        label = {
                            Text(DayOfWeek.of(d).getDisplayName(TextStyle.NARROW, Locale.getDefault()))
                        },
                    )
                }
            }
        }
        // End date for repeating events: "Never" or a date. The date chip only writes the "until"
        // key into pickDate. The row also stays out of sight without clearing repeatUntil when
        // repeat returns to None.
        AnimatedVisibility(visible = repeat.value != Repeat.None) {
            EventSheetUntilRow(repeatUntil, pickDate)
        }
        Spacer(Modifier.height(14.dp))

        Label(Icons.Rounded.Notifications, "Notify me")
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // This single chip simply flips the same reminder flag that the Reminder segment
            // forces on.
            FilterChip(
                selected = reminder.value,
                onClick = { reminder.value = !reminder.value },
                label = { Text(if (reminder.value) "On" else "Off") },
            )
        }
        Spacer(Modifier.height(14.dp))

        Label(Icons.Rounded.Palette, "Colour")
        Row(
            Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The swatch index i is what gets stored in colorTag, so the order of eventColors
            // defines the saved value. Only the name half of each pair is used here, for the
            // accessibility label. The colour comes from eventColor with the theme primary as its
            // second argument.
            eventColors.forEachIndexed { i, (name, _) ->
                val swatchColor = eventColor(i, MaterialTheme.colorScheme.primary)
                val selected = colorTag.intValue == i
                // The selected swatch grows to full size.
                val scale by animateFloatAsState(if (selected) 1f else 0.82f, label = "c")
                // Scale comes before clip, so the whole circle shrinks: an unselected 40 dp swatch
                // draws at about 32.8 dp (40 × 0.82). The border is added after the background, so
                // it is drawn over the colour within the clipped circle. Only the selected swatch
                // gets it.
                val swatch = Modifier.size(40.dp)
                    .scale(scale)
                    .clip(CircleShape)
                    .background(swatchColor)
                    .then(if (selected) Modifier.border(3.dp,
                            MaterialTheme.colorScheme.onSurface, CircleShape) else Modifier)
                    .semantics { contentDescription = "$name colour" }
                    .clickable { colorTag.intValue = i }
                // The check icon has no content description because the swatch's semantics already
                // name the colour.
                Box(swatch, contentAlignment = Alignment.Center) {
                    if (selected) Icon(Icons.Filled.Check, null,
                        Modifier.size(20.dp), tint = Color.White)
                }
            }
        }
        Spacer(Modifier.height(14.dp))

        // minLines = 2 only sets the starting height. The note is not limited to a single line,
        // unlike the title and location.
        OutlinedTextField(
            value = note.value, onValueChange = { note.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Note") },
            minLines = 2,
            shape = RoundedCornerShape(16.dp))
        Spacer(Modifier.height(20.dp))
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Delete (existing events without a banner only).
            if (!isNew && editing != null && banner == null) OutlinedButton(
                onClick = {
                    // Repeating events ask first; others are deleted right away.
                    if (editing.repeats) askDelete.value = true
                    else {
                        // Only non-repeating events reach this branch. A repeating one sets
                        // askDelete instead and leaves the sheet open for the confirmation.
                        Repo.deleteEvent(editing.id)
                        close()
                    }
                },
                modifier = Modifier.height(52.dp),
            ) { Text("Delete") }
            // The button is disabled while the title is empty or whitespace only. onSaved receives
            // the event returned by Repo.saveEvent rather than the one build() produced. close
            // runs last, after the callback.
            Button(
                onClick = {
                    val saved = Repo.saveEvent(build())
                    onSaved?.invoke(saved)
                    close()
                },
                modifier = Modifier.weight(1f).height(52.dp),
                enabled = title.value.isNotBlank(),
            ) { Text(if (isNew) "Create" else "Save") }
        }
        // This bottom gap sits inside the scrolling column, so it scrolls with the form below the
        // action buttons.
        Spacer(Modifier.height(24.dp))
    }
}
