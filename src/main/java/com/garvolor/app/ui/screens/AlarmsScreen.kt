/*
 * Draws the alarms tab, which shows alarm cards with permission prompts and a next-alarm line,
 * timer cards, or the stopwatch, depending on the mode reported by TimerEngine. AlarmsScreen
 * collects state flows from Repo and TimerEngine and recomposes whenever they emit. Tapping an
 * alarm or the add button in alarm mode calls onEdit. Timer taps instead set a local sheet state
 * that shows TimerSheet until it calls back. AlarmSheet keeps its create/edit fields in saveable
 * state seeded from the given alarm or from defaults, and PermissionBanners rechecks both
 * permissions on every resume.
 */
package com.garvolor.app.ui.screens

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.garvolor.app.data.Alarm
import com.garvolor.app.data.Repo
import com.garvolor.app.timer.TimerEngine
import com.garvolor.app.ui.components.fmtTime
import com.garvolor.app.ui.components.is24h
import com.garvolor.app.ui.components.rememberNow
import com.garvolor.app.ui.theme.LocalGlass
import com.garvolor.app.ui.theme.LocalTabBarInset
import com.garvolor.app.ui.theme.glassLargeBarColors
import com.garvolor.app.ui.theme.glassTopBar
import com.garvolor.app.ui.theme.rememberGlassHaze
import com.garvolor.app.ui.theme.sheetColor
import kotlinx.coroutines.launch

/**
 * Card for one alarm whose whole surface is clickable; its background and text colors animate
 * between the enabled and disabled palettes rather than switching instantly.
 */
@Composable
internal fun AlarmCard(
    alarm: Alarm,
    is24h: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The labels "c" and "t" only name the animations for tooling and do not affect the result.
    val containerColor by animateColorAsState(
        if (alarm.enabled) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceContainerLowest,
        label = "c",
    )
    val contentColor = animateColorAsState(
        if (alarm.enabled) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurfaceVariant,
        label = "t",
    )
    // The second element is rendered only when non-empty.
    val (timeStr, ampmStr) = fmtTime(alarm.hour, alarm.minute, is24h)

    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(28.dp),
        color = containerColor,
        contentColor = contentColor.value,
    ) {
        AlarmCardContent(alarm, timeStr, ampmStr, contentColor)
    }
}

// Create / edit alarm bottom sheet.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlarmSheet(alarm: Alarm?, onDismiss: () -> Unit) {
    // rememberSaveable keeps each field across configuration changes. The alarm is read only on
    // first composition, so passing a different alarm later does not reseed the fields; for a new
    // alarm they start as a blank label and vibrate on.
    var label by rememberSaveable { mutableStateOf(alarm?.label ?: "") }
    // Kept as a list, and toggling removes or appends a day rather than sorting. With [1, 3],
    // tapping 3 gives [1] and then tapping 5 gives [1, 5].
    var days by rememberSaveable { mutableStateOf((alarm?.days ?: emptySet()).toList()) }
    var vibrate by rememberSaveable { mutableStateOf(alarm?.vibrate ?: true) }
    var editingTime by rememberSaveable { mutableStateOf(false) }
    val is24h = is24h()
    // A new alarm opens the picker at 7:00; an existing one starts at its stored hour and minute.
    val state = rememberTimePickerState(alarm?.hour ?: 7, alarm?.minute ?: 0, is24h)
    val sheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val glass = LocalGlass.current

    // Animate the sheet away before reporting the dismissal.
    fun close() = scope.launch { sheet.hide() }.invokeOnCompletion { onDismiss() }

    // Scrim and swipe dismissals call onDismiss directly without saving; Done and Delete go
    // through close().
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheet,
        containerColor = sheetColor(glass, BottomSheetDefaults.ContainerColor),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                if (alarm == null) "New alarm" else "Edit alarm",
                style = MaterialTheme.typography.titleLarge,
            )
            // Dial and keyboard share one picker state, so switching modes keeps the chosen hour
            // and minute.
            if (editingTime) TimeInput(state = state) else TimePicker(state = state)
            // The button names the mode it switches to, not the one currently shown.
            TextButton(onClick = { editingTime = !editingTime }) {
                Text(if (editingTime) "Dial" else "Keyboard")
            }
            OutlinedTextField(
                value = label,
                onValueChange = { label = it },
                label = { Text("Label") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Chips show the weekday letters Monday (1) through Sunday (7), and each toggles
                // its own day's membership in days; a selected chip is primary under its
                // onPrimary letter.
                for (day in 1..7) {
                    FilterChip(
                        selected = day in days,
                        onClick = { days = if (day in days) days - day else days + day },
                        label = { AlarmSheetDayLabel(day, day in days) },
                        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = MaterialTheme.colorScheme.primary),
                    )
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Vibrate", Modifier.weight(1f))
                Switch(checked = vibrate, onCheckedChange = { vibrate = it })
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Only an existing alarm can be deleted; both buttons write through Repo first and
                // then close, so onDismiss fires once the hide coroutine finishes or is cancelled.
                if (alarm != null) {
                    OutlinedButton(onClick = { Repo.deleteAlarm(alarm.id); close() }) { Text("Delete") }
                }
                Spacer(Modifier.weight(1f))
                // Editing keeps the alarm's id, a new alarm takes the next free one; saving
                // switches the alarm on.
                TextButton(onClick = {
                    Repo.saveAlarm(
                        Alarm(alarm?.id ?: Repo.newAlarmId(), state.hour, state.minute, label.trim(), days.toSet(), true, vibrate),
                    )
                    close()
                }) { Text("Done") }
            }
        }
    }
}

/**
 * Mode 0 lists alarms and sends add and edit actions to onEdit; mode 1 lists timers and edits them
 * in a local TimerSheet; any other mode shows the stopwatch and its laps.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlarmsScreen(onEdit: (Alarm?) -> Unit) {
    // Each collectAsState makes the screen recompose on every emission from its flow.
    val alarms by Repo.alarms.collectAsState()
    val modeState = TimerEngine.mode.collectAsState()
    val engineMode by modeState
    val timers by TimerEngine.timers.collectAsState()
    val sw by TimerEngine.stopwatch.collectAsState()
    val timersNow = rememberTimersNow(timers)
    val swNow = rememberStopwatchNow(sw.running)
    // A non-null value means the timer sheet is open, carrying the timer being edited or null for
    // a new one. It uses plain remember, so unlike AlarmSheet's fields it does not survive a
    // configuration change.
    val timerSheetState = remember { mutableStateOf<CdTimerSheet?>(null) }
    var timerSheet by timerSheetState
    val nowDt by rememberNow()
    val is24h = is24h()
    // Combined with the nestedScroll modifier on the Scaffold, this collapses the large bar as the
    // list scrolls up and expands it again when the list returns to the top.
    val scrollBeh = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    val tabBarInset = LocalTabBarInset.current
    val glass = LocalGlass.current
    val glassHaze = rememberGlassHaze()

    // Keyed on the minute field rather than the whole clock value, so the lookup reruns when the
    // list changes or the minute changes, and not on other changes of nowDt.
    val next = remember(alarms, nowDt.minute) { Repo.nextAlarm(alarms) }

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBeh.nestedScrollConnection),
        topBar = {
            LargeTopAppBar(
                title = {
                    Text(
                        when (engineMode) {
                            // The title maps 0 to alarms, 1 to timers, and every other value to
                            // stopwatch.
                            0 -> "Alarms"
                            1 -> "Timers"
                            else -> "Stopwatch"
                        },
                    )
                },
                modifier = Modifier.glassTopBar(glass, glassHaze, scrollBeh),
                colors = glassLargeBarColors(),
                scrollBehavior = scrollBeh,
            )
        },
        floatingActionButton = {
            AlarmsScreenFab(tabBarInset.value, glass, glassHaze, modeState, onEdit, timerSheetState)()
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                end = 16.dp,
                top = padding.calculateTopPadding(),
                bottom = tabBarInset + 96.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The mode switch heads every mode and writes TimerEngine.mode.
            item { AlarmModeSwitchItem(modeState)(this) }
            when (engineMode) {
                0 -> {
                    item { PermissionBanners() }
                    // Tells when the next enabled alarm rings, or that none is on.
                    item { NextAlarmHeader(next)(this) }
                    // Sorted by time of day and keyed by id.
                    val sorted = alarms.sortedWith(AlarmsByTimeComparator())
                    items(
                        sorted.size,
                        key = AlarmsItemsKeyLookup({ it.id }, sorted),
                        contentType = AlarmsItemsContentType(AlarmsItemsNoKey, sorted),
                    ) { index -> AlarmItemContent(sorted, is24h, onEdit)(this, index) }
                }
                1 -> {
                    items(timers, key = { it.id }) { timer ->
                        OutlinedCard(
                            onClick = { timerSheet = CdTimerSheet(timer) },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            val left = timer.remaining(timersNow)
                            TimerCardContent(timer, left, 1f - left.toFloat() / timer.totalMs, LocalContentColor.current)
                        }
                    }
                }
                else -> {
                    item { StopwatchContent(sw, swNow) }
                    // Each lap keeps the total at the tap; its row shows the split since the one
                    // before.
                    itemsIndexed(sw.laps) { index, total ->
                        StopwatchLapRow(index, total - (sw.laps.getOrNull(index - 1) ?: 0L), MaterialTheme.colorScheme.primary, sw)
                    }
                }
            }
        }
    }

    // Composed outside the Scaffold so the sheet overlays the whole screen. onClose clears
    // timerSheet, which removes the sheet on the next recomposition, and it is remembered so
    // TimerSheet receives the same lambda on every recomposition.
    timerSheet?.let { sheet ->
        val onClose = remember { { timerSheet = null } }
        TimerSheet(sheet.timer, onClose)
    }
}

/**
 * Shared layout for the permission prompts; the text takes the remaining width so the action
 * button stays at the end of the row.
 */
@Composable
private fun Banner(text: String, action: String, onClick: () -> Unit) {
    Surface(
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.tertiaryContainer,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.Rounded.NotificationsActive,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onTertiaryContainer,
            )
            Spacer(Modifier.width(12.dp))
            Text(
                text,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.bodyMedium,
            )
            TextButton(onClick = onClick) { Text(action) }
        }
    }
}

// Prompts for the notification and full-screen-intent permissions, each shown
// only while it is missing.
@Composable
private fun PermissionBanners() {
    val ctx = LocalContext.current
    // Bumped on resume and after the permission request so the checks below recompute.
    var refresh by remember { mutableIntStateOf(0) }
    // Returning from the system settings page raises ON_RESUME, so a permission granted there
    // hides its banner without any other signal.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { refresh++ }
    // The callback runs whether the permission was granted or denied, and either way the checks
    // below rerun.
    val notifLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        refresh++
    }

    // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that level needNotif is
    // always false and no banner appears.
    val needNotif = remember(refresh) {
        Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
    }
    // canUseFullScreenIntent exists only from API 34, and the short-circuit keeps older devices
    // from calling it.
    val needLock = remember(refresh) {
        Build.VERSION.SDK_INT >= 34 &&
                !ctx.getSystemService(NotificationManager::class.java).canUseFullScreenIntent()
    }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        if (needNotif) {
            Banner(
                "Allow notifications so your alarms can ring",
                "Allow",
            ) { notifLauncher.launch(Manifest.permission.POST_NOTIFICATIONS) }
        }
        if (needLock) {
            Banner(
                "Allow full-screen alarms so they show over the lock screen",
                "Open settings",
            ) {
                // Any exception from startActivity, such as no activity handling the action, is
                // caught, so the tap does nothing instead of crashing.
                runCatching {
                    ctx.startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                            Uri.parse("package:${ctx.packageName}"),
                        ),
                    )
                }
            }
        }
    }
}
