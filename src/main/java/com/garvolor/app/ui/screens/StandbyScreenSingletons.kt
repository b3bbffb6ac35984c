/*
 * Holds the standby screen's composable lambdas as stored values, so each is built once and every
 * caller reuses the same instance. One lambda picks pager content by page index; the others each
 * emit one clock or widget with no arguments.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Composable lambdas shared by the standby screen.
object StandbyScreenSingletons {
    // Pager content: page 0 shows the widgets, page 1 the big clock, any other page the analog clock.
    internal val pages: @Composable PagerScope.(Int) -> Unit = { index ->
        when (index) {
            0 -> WidgetsPage()
            1 -> BigClockPage()
            else -> AnalogPage()
        }
    }

    /**
     * Analog clock fills all available space, inset by 18 dp on every side.
     */
    internal val analogClock: @Composable () -> Unit = {
        AnalogClock(Modifier.fillMaxSize().padding(18.dp))
    }

    /**
     * The remaining lambdas forward straight to their widget composables, adding no modifier or
     * state.
     */
    internal val digitalWidget: @Composable () -> Unit = {
        DigitalWidget()
    }

    internal val batteryWidget: @Composable () -> Unit = {
        BatteryWidget()
    }

    internal val calendarWidget: @Composable () -> Unit = {
        CalendarWidget()
    }

    internal val nextAlarmWidget: @Composable () -> Unit = {
        NextAlarmWidget()
    }

    internal val tasksWidget: @Composable () -> Unit = {
        TasksWidget()
    }

    internal val focusWidget: @Composable () -> Unit = {
        FocusWidget()
    }
}
