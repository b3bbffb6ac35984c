/*
 * Builds the app's root screen and owns all navigation state: the selected tab, the planner mode,
 * the overlay flags, the open editor sheets and one-shot targets such as a calendar day or a note
 * id. Child screens get these values plus setter callbacks, and the one-shot values are cleared
 * again through their "consumed" callbacks. A deep-link string and the charging and orientation
 * state feed effects that change the same variables. The tab content is drawn first, then the
 * floating glass bar, the overlays and the sheets, so each later layer paints above the earlier
 * ones. doOnEndCompat attaches a run-once-at-end callback to an AnimatorSet.
 */
package com.garvolor.app

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.res.Configuration
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.repeatOnLifecycle
import com.garvolor.app.data.Alarm
import com.garvolor.app.data.Event
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Task
import com.garvolor.app.timer.TimerEngine
import com.garvolor.app.ui.components.rememberBattery
import com.garvolor.app.ui.screens.AccountScreen
import com.garvolor.app.ui.screens.AlarmSheet
import com.garvolor.app.ui.screens.EventSheet
import com.garvolor.app.ui.screens.PlannerMode
import com.garvolor.app.ui.screens.SettingsScreen
import com.garvolor.app.ui.screens.StandbyScreen
import com.garvolor.app.ui.screens.TaskSheet
import com.garvolor.app.ui.theme.GlassScreen
import com.garvolor.app.ui.theme.LocalGlass
import com.garvolor.app.ui.theme.LocalTabBarInset
import com.garvolor.app.ui.theme.SeaBackdrop
import com.garvolor.app.ui.theme.glassChrome
import com.garvolor.app.ui.theme.glassSource
import java.time.LocalDate

/**
 * dest is read only through the keyed effect below, so the caller should reset it after
 * onDestConsumed; the same string sent again after a reset then runs again.
 */
@Composable
fun CobaltRoot(dest: String?, onDestConsumed: () -> Unit) {
    val ctx = LocalContext.current
    // Settings, account, search and the sheets use plain remember and are dropped when the
    // activity is recreated, while standby, tab and plannerMode use rememberSaveable and are
    // restored.
    // The holders (…State) go to the tab bar and TabContent, which write to them; CobaltRoot
    // itself reads and writes them through the delegated variables.
    val showSettingsState = remember { mutableStateOf(false) }
    var showSettings by showSettingsState
    var showAccount by remember { mutableStateOf(false) }
    val standbyState = rememberSaveable { mutableStateOf(false) }
    var standby by standbyState
    val tabState = rememberSaveable { mutableStateOf(Tab.Home) }
    var tab by tabState
    val plannerModeState = rememberSaveable { mutableStateOf(PlannerMode.Tasks) }
    var plannerMode by plannerModeState
    val showSearchState = remember { mutableStateOf(false) }
    var showSearch by showSearchState
    // App-level bottom-sheet host (declared here so a deep link can open one); rendered over the UI.
    val taskSheetState = remember { mutableStateOf<Sheet<Task?>?>(null) }
    var taskSheet by taskSheetState
    // For each sheet, null means closed, and a Sheet holding a null item opens the editor for a
    // new entry.
    val alarmSheetState = remember { mutableStateOf<Sheet<Alarm?>?>(null) }
    var alarmSheet by alarmSheetState
    val eventSheetState = remember { mutableStateOf<Sheet<Event?>?>(null) }
    var eventSheet by eventSheetState
    // Holds a day in the same unit as Event.start; TabContent clears it once the calendar has
    // scrolled there.
    val calendarJumpState = remember { mutableStateOf<Long?>(null) }
    var calendarJump by calendarJumpState
    // Note and habit ids waiting to be opened by the planner; each is set back to null by its
    // consumed callback.
    val openNoteState = remember { mutableStateOf<Long?>(null) }
    var openNote by openNoteState
    val openHabitState = remember { mutableStateOf<Long?>(null) }
    var openHabit by openHabitState

    // On Android 13+ ask for notification permission on launch.
    val notifLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // Keyed on Unit, so the check runs once when CobaltRoot enters composition. Below API 33 the
    // permission is not requested at runtime.
    LaunchedEffect(Unit) {
        if (Build.VERSION.SDK_INT >= 33 && androidx.core.content.ContextCompat.checkSelfPermission(
            ctx, Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            notifLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // A deep link hands over a destination — act on it, then clear it so it runs once.
    LaunchedEffect(dest) {
        // Any destination first closes settings and account, so the screen it selects is not
        // hidden under them.
        dest?.let { showSettings = false; showAccount = false }
        when {
            // Standby keeps the current tab, so leaving standby returns to where the user was.
            dest == "standby" -> standby = true
            dest == "home" -> { standby = false; tab = Tab.Home }
            dest == "tasks" -> { standby = false; tab = Tab.Tasks; plannerMode = PlannerMode.Tasks }
            dest == "focus" -> { standby = false; tab = Tab.Focus }
            dest == "focus_start" -> {
                standby = false; tab = Tab.Focus
                // Start a focus session only when none is already running.
                if (!Repo.focus.value.running) Repo.startFocus()
            }
            dest == "habits" -> { standby = false; tab = Tab.Tasks; plannerMode = PlannerMode.Habits }
            dest == "notes" -> { standby = false; tab = Tab.Tasks; plannerMode = PlannerMode.Notes }
            dest == "calendar" -> { standby = false; tab = Tab.Calendar }
            dest == "alarms" -> { standby = false; tab = Tab.Alarms }
            // TimerEngine.mode is shared state outside this composable, so setting it here is seen
            // by the Alarms tab when it reads the value.
            dest == "timers" -> { standby = false; tab = Tab.Alarms; TimerEngine.mode.value = 1 }
            dest == "search" -> { standby = false; showSearch = true }
            dest == "add_task" -> { standby = false; tab = Tab.Tasks; taskSheet = Sheet(null) }
            dest == "add_alarm" -> { standby = false; tab = Tab.Alarms; alarmSheet = Sheet(null) }
            // A new event from a link defaults to today's epoch day.
            dest == "add_event" -> { standby = false; tab = Tab.Calendar; eventSheet = Sheet(null, LocalDate.now().toEpochDay()) }
            dest?.startsWith("task:") == true -> {
                standby = false; tab = Tab.Tasks
                // For "task:42", 42 is looked up. A non-numeric id or an unknown task still
                // switches to Tasks but opens no sheet.
                dest.substringAfter(':').toLongOrNull()?.let { id -> Repo.task(id)?.let { taskSheet = Sheet(it) } }
            }
            dest?.startsWith("calendar:") == true -> {
                standby = false; tab = Tab.Calendar
                // "calendar:abc" gives null, which leaves the calendar where it is.
                calendarJump = dest.substringAfter(':').toLongOrNull()
            }
            dest?.startsWith("event:") == true -> {   // "event:<id>" or "event:<id>:<dayEpoch>"
                // "event:7:19800" splits into ["event","7","19800"] and opens on day 19800, while
                // "event:7" falls back to the event's start. An unknown id switches to Calendar
                // only.
                val parts = dest.split(':')
                val ev = parts.getOrNull(1)?.toLongOrNull()?.let { Repo.event(it) }
                standby = false; tab = Tab.Calendar
                ev?.let {
                    val day = parts.getOrNull(2)?.toLongOrNull() ?: it.start
                    calendarJump = day; eventSheet = Sheet(it, day)
                }
            }
        }
        // Skipped for null, so the re-run caused by the caller clearing dest matches no branch and
        // does nothing.
        if (dest != null) onDestConsumed()
    }

    // Auto-standby: while the device is charging in landscape (e.g. on a dock/desk), enter standby
    // automatically. A manual exit suppresses the auto re-trigger until the device is unplugged or
    // turned out of landscape. Never auto-triggers while an editor sheet is open.
    val settings by Repo.settings.collectAsState()
    val battery by rememberBattery()
    val config = LocalConfiguration.current
    val landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE
    var suppressAuto by remember { mutableStateOf(false) }
    // suppressAuto and the sheet variables are read but are not keys, so opening or closing a
    // sheet alone never re-runs this check. When the user exits standby while docked, standby
    // changes to false and the effect re-runs, but suppressAuto is now true and keeps it from
    // re-entering.
    LaunchedEffect(battery.charging, landscape, settings.autoStandby, standby) {
        if (!battery.charging || !landscape) suppressAuto = false
        else if (settings.autoStandby && !standby && !suppressAuto
            && taskSheet == null && alarmSheet == null && eventSheet == null) standby = true
    }
    val lifecycle = androidx.lifecycle.compose.LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(lifecycle) {
        // Repeats each time the screen reaches the resumed state.
        lifecycle.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.RESUMED) {
            syncLoop()
        }
    }

    val glass = LocalGlass.current
    // One backdrop shared by the content and the floating glass bar.
    val rootHaze = com.garvolor.app.ui.theme.rememberGlassHaze()
    // System navigation bar height, used both for the floating bar's bottom margin and for the
    // content inset.
    val navBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // Liquid Glass: the bottom bar floats, so reserve its height + the gap above it as bottom
    // padding the content scrolls under.
    val barInset = if (glass.on) navBottom + 8.dp + 72.dp + 8.dp else 0.dp

    Box(Modifier.fillMaxSize()) {
        Scaffold(
            bottomBar = { TabBar(glass, tabState) },
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
        ) { pad ->
            Box(Modifier.fillMaxSize().padding(bottom = pad.calculateBottomPadding()).glassSource(rootHaze)) {
                SeaBackdrop()
                // Screens read LocalTabBarInset to pad their scrolling content so the last items
                // can scroll clear of the floating bar.
                CompositionLocalProvider(LocalTabBarInset provides barInset) {
                    TabContent(
                        tab = tabState,
                        standby = standbyState,
                        plannerMode = plannerModeState,
                        showSettings = showSettingsState,
                        showSearch = showSearchState,
                        calendarJump = calendarJumpState,
                        taskSheet = taskSheetState,
                        openNote = openNoteState,
                        openHabit = openHabitState,
                        eventSheet = eventSheetState,
                        alarmSheet = alarmSheetState,
                    )
                }
            }
        }
        // Drawn after the Scaffold inside the same Box, so the bar floats over the content instead
        // of taking layout space.
        if (glass.on) {
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(start = 12.dp, end = 12.dp, bottom = navBottom + 8.dp)
                    .widthIn(max = 560.dp)
                    .fillMaxWidth()
                    .height(72.dp)
                    .glassChrome(glass, rootHaze, RoundedCornerShape(28.dp))
            ) {
                // The transparent container and zero elevation let the glassChrome surface behind
                // it show through.
                NavigationBar(
                    Modifier.fillMaxSize(),
                    containerColor = Color.Transparent,
                    tonalElevation = 0.dp,
                    windowInsets = WindowInsets(0, 0, 0, 0),
                ) { TabItems(tabState) }
            }
        }
        // Overlays stack in drawing order: account over search, search over settings, settings
        // over standby.
        AnimatedVisibility(
            standby,
            enter = fadeIn(tween(450)) + scaleIn(tween(450), 0.9f),
            exit = fadeOut(tween(300)) + scaleOut(tween(300), 1.06f),
        ) {
            // Setting suppressAuto on a manual exit stops the auto-standby effect from switching
            // straight back.
            StandbyScreen(onExit = { standby = false; suppressAuto = true })
        }
        AnimatedVisibility(
            showSettings,
            enter = slideInVertically(tween(320)) { it / 3 } + fadeIn(tween(250)),
            exit = slideOutVertically(tween(260)) { it / 3 } + fadeOut(tween(200)),
        ) {
            // Opening the account does not close settings; the account overlay is drawn above it
            // and closing it reveals settings again.
            GlassScreen { SettingsScreen(onClose = { showSettings = false }, onAccount = { showAccount = true }) }
        }
        AnimatedVisibility(showSearch, enter = fadeIn(tween(200)), exit = fadeOut(tween(150))) {
            // Each result closes search and selects the matching tab and planner mode before
            // opening its target; Back closes search.
            with(
                SearchVisibilityContent(
                    showSearchState, standbyState, tabState, plannerModeState, taskSheetState,
                    calendarJumpState, eventSheetState, openNoteState, openHabitState,
                )
            ) { Content() }
        }
        AnimatedVisibility(
            showAccount,
            enter = slideInVertically(tween(320)) { it / 3 } + fadeIn(tween(250)),
            exit = slideOutVertically(tween(260)) { it / 3 } + fadeOut(tween(200)),
        ) {
            GlassScreen { AccountScreen(onClose = { showAccount = false }) }
        }
    }
    // Sheets are emitted after the Box, so they are drawn above every overlay, standby included.
    taskSheet?.let { s -> TaskSheet(s.item, s.day, onDismiss = { taskSheet = null }) }
    eventSheet?.let { s ->
        key(s.item?.id) {
            EventSheet(
                s.item, s.day ?: LocalDate.now().toEpochDay(), s.minute, if (s.item != null) s.day else null,
                onDismiss = { eventSheet = null },
            )
        }
    }
    alarmSheet?.let { s -> AlarmSheet(s.item) { alarmSheet = null } }
}

// Runs the block once the animator set has ended.
fun doOnEndCompat(set: AnimatorSet, block: () -> Unit) {
    // AnimatorListenerAdapter also calls onAnimationEnd after a cancel, so block runs on a cancel
    // too. The listener is never removed, so block runs again every time the same set ends.
    set.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            block()
        }
    })
}
