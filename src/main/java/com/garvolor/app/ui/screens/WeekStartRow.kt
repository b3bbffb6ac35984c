/*
 * Draws the week-start selector: three options, each an Int paired with a day name, become
 * SegmentedButtons inside the given segmented-row scope and are labelled by SegmentLabel. An
 * option is selected when settingsDelegate's weekStart equals its value. Tapping it calls
 * Repo.setWeekStart with that value.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Settings

internal class WeekStartRow(private val settingsDelegate: State<Settings>) {
    companion object {
        private fun setWeekStart(weekStart: Int) {
            Repo.setWeekStart(weekStart)
        }
    }

    @Composable
    operator fun invoke(scope: SingleChoiceSegmentedButtonRowScope) {
        val options = listOf(
            1 to "Monday",
            7 to "Sunday",
            6 to "Saturday",
        )

        options.forEachIndexed { index, option ->
            val value = option.first
            val label = option.second
            // Example: a weekStart of 7 selects only Sunday, the second item; a value matching
            // no option leaves all three unselected.
            val value2 = this.settingsDelegate.value.weekStart == value

            // The lambda captures value, so it is rebuilt when value changes.
            val run = remember(value) { { setWeekStart(value) } }

            with(scope) {
                SegmentedButton(
                    selected = value2,
                    onClick = run,
                    shape = SegmentedButtonDefaults.itemShape(index, options.size),
                    label = { SegmentLabel(label)() },
                )
            }
        }
    }
}
