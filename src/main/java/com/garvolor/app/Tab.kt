/*
 * The app's tabs, in bar order, and the root pieces CobaltRoot draws them with: the plain bar
 * (TabBarContent), the bar items the floating glass bar also uses (NavigationBarLambda) and the
 * animated tab area (TabContentLambda). Each takes CobaltRoot's state holders and writes to them.
 */
package com.garvolor.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.outlined.Alarm
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import com.garvolor.app.data.Alarm
import com.garvolor.app.data.Event
import com.garvolor.app.data.Task
import com.garvolor.app.ui.screens.PlannerMode
import com.garvolor.app.ui.theme.Glass

enum class Tab(val label: String, val icon: ImageVector, val selected: ImageVector) {
    Home("Home", Icons.Outlined.Home, Icons.Filled.Home),
    Tasks("Tasks", Icons.Outlined.TaskAlt, Icons.Filled.TaskAlt),
    Calendar("Calendar", Icons.Outlined.CalendarMonth, Icons.Filled.CalendarMonth),
    Alarms("Alarms", Icons.Outlined.Alarm, Icons.Filled.Alarm),
    Focus("Focus", Icons.Outlined.Timer, Icons.Filled.Timer),
}

@Composable
fun TabBar(glass: Glass, tab: MutableState<Tab>) = TabBarContent(glass, tab)

@Composable
fun RowScope.TabItems(tab: MutableState<Tab>) = NavigationBarLambda(tab)(this)

@Composable
fun TabContent(
    tab: MutableState<Tab>,
    standby: MutableState<Boolean>,
    plannerMode: MutableState<PlannerMode>,
    showSettings: MutableState<Boolean>,
    showSearch: MutableState<Boolean>,
    calendarJump: MutableState<Long?>,
    taskSheet: MutableState<Sheet<Task?>?>,
    openNote: MutableState<Long?>,
    openHabit: MutableState<Long?>,
    eventSheet: MutableState<Sheet<Event?>?>,
    alarmSheet: MutableState<Sheet<Alarm?>?>,
) = TabContentLambda(
    tab, standby, plannerMode, showSettings, showSearch, calendarJump,
    taskSheet, openNote, openHabit, eventSheet, alarmSheet,
)()
