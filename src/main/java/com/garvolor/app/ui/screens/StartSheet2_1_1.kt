/*
 * Fills a flow row with duration presets and one end-time chip for starting a focus mode. Tapping
 * a preset stores its minutes and clears any end time. Tapping the time chip only sets
 * pickTimeState, leaving the actual picking to whatever observes that flag. Selection is derived
 * rather than stored: the time chip is checked whenever untilState holds a value, and a preset is
 * checked only when no end time is set and its minutes match.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garvolor.app.focus.FocusMode
import java.time.LocalTime

@Suppress("ktlint")
internal class StartSheet2_1_1(
    private val mode: FocusMode,
    private val untilState: MutableState<LocalTime?>,
    private val minutesState: MutableIntState,
    private val pickTimeState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        val minutesChoices = (listOf(15, 30, 60, 90, 120, 240, 480) + mode.minutes).distinct().sorted()
        for (m in minutesChoices) {
            val selected = untilState.value == null && minutesState.intValue == m
            val onClick = remember(m) { { selectMinutes(m, minutesState, untilState) } }
            FilterChip(selected, onClick, label = { StartSheet2_1_1_1_2(m)() }, shape = CircleShape)
        }
        val checked = untilState.value != null
        val onPickClick = remember { { openTimePicker(pickTimeState) } }
        FilterChip(
            checked, onPickClick, label = { StartSheet2_1_1_3(untilState)() },
            leadingIcon = { Icon(Icons.Rounded.Schedule, null) }, shape = CircleShape,
        )
    }

    companion object {
        /**
         * Both writes are needed: setting minutes without clearing untilState would leave no
         * preset highlighted, since selection requires untilState to be null.
         */
        fun selectMinutes(m: Int, minutesState: MutableIntState, untilState: MutableState<LocalTime?>) {
            minutesState.intValue = m
            untilState.value = null
        }

        fun openTimePicker(pickTimeState: MutableState<Boolean>) {
            pickTimeState.value = true
        }
    }
}
