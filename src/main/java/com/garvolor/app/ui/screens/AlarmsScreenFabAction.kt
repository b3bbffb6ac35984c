/*
 * Packs the button's click inputs into a no-argument function. Each call forwards them to
 * AlarmsScreenFab.onFabClick, so the mode is read when the click happens.
 */
package com.garvolor.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.garvolor.app.data.Alarm

internal class AlarmsScreenFabAction(
    private val onEdit: (Alarm?) -> Unit,
    private val modeState: State<Int>,
    private val timerSheet: MutableState<CdTimerSheet?>,
) : Function0<Unit> {
    override fun invoke() {
        AlarmsScreenFab.onFabClick(onEdit, modeState, timerSheet)
    }
}
