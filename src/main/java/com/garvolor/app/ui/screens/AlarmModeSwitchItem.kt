/*
 * Shows ClockModeSwitch with the mode read from modeState, and writes a tapped mode to
 * TimerEngine.mode. The switch shows only what modeState holds, so it reflects the tap only if
 * modeState follows that value.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garvolor.app.timer.TimerEngine

// List item with the clock mode switch; a selection is written to the timer engine.
internal class AlarmModeSwitchItem(
    private val modeState: State<Int>,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        val mode = AlarmsScreenFab.screenModeOf(modeState)
        ClockModeSwitch(mode) { clicked ->
            TimerEngine.mode.value = clicked
        }
    }
}
