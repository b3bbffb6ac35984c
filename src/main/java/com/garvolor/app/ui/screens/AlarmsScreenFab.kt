/*
 * Draws the alarms screen's floating action button when an instance is invoked as a composable,
 * and routes its clicks. Every composition reads the mode from the shared State<Int> through
 * screenModeOf. In mode 2 nothing is drawn. In any other mode a 20 dp rounded button is drawn with
 * glass styling. A click goes through a remembered AlarmsScreenFabAction into onFabClick, which
 * reads the mode again at click time. AlarmsScreenFabIcon reads the same state to pick the
 * matching icon.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Alarm
import com.garvolor.app.ui.theme.Glass
import com.garvolor.app.ui.theme.glassChrome
import com.garvolor.app.ui.theme.glassFabContainer
import com.garvolor.app.ui.theme.glassFabElevation
import dev.chrisbanes.haze.HazeState

// Floating action button of the alarms screen. It is hidden in mode 2; in
// mode 1 a click opens the timer sheet, otherwise the editor for a new alarm.
// The bottom padding keeps the button above the navigation-bar inset.
internal class AlarmsScreenFab(
    private val inset: Float,
    private val glass: Glass,
    private val haze: HazeState,
    private val modeState: State<Int>,
    private val onEdit: (Alarm?) -> Unit,
    private val timerSheet: MutableState<CdTimerSheet?>,
) {
    @Composable
    operator fun invoke() {
        // Reading the state here subscribes this composition to it, so a mode change recomposes
        // and shows or hides the button.
        if (screenModeOf(modeState) != 2) {
            val shape = RoundedCornerShape(20.dp)
            val containerColor = glassFabContainer(MaterialTheme.colorScheme.primaryContainer)
            val elevation = glassFabElevation()
            val chrome =
                Modifier
                    .padding(bottom = inset.dp)
                    .glassChrome(glass, haze, RoundedCornerShape(20.dp), MaterialTheme.colorScheme.primaryContainer)
            // Keyed only on modeState and onEdit; the action looks up the mode when clicked, so a
            // mode change needs no new action.
            val onClick =
                remember(modeState, onEdit) {
                    AlarmsScreenFabAction(onEdit, modeState, timerSheet)
                }
            FloatingActionButton(
                onClick = onClick,
                modifier = chrome,
                shape = shape,
                containerColor = containerColor,
                elevation = elevation,
            ) {
                AlarmsScreenFabIcon(modeState)()
            }
        }
    }

    companion object {
        fun onFabClick(
            onEdit: (Alarm?) -> Unit,
            modeState: State<Int>,
            timerSheet: MutableState<CdTimerSheet?>,
        ) {
            // Only mode 1 opens the timer sheet; every other value, 0 included, calls onEdit with
            // null. Clicks cannot arrive in mode 2, because the button is not drawn then.
            if (screenModeOf(modeState) == 1) {
                // Timer mode: open an empty timer sheet.
                timerSheet.value = CdTimerSheet(null)
            } else {
                // Alarm mode: open the editor for a new alarm.
                onEdit(null)
            }
        }

        /**
         * The button, its icon and the mode switch item all read the mode through this one
         * function.
         */
        fun screenModeOf(modeState: State<Int>): Int = modeState.value
    }
}
