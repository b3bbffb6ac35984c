/*
 * Fills a flow row with duration presets and one end-time chip for starting a focus mode. Tapping
 * a preset stores its minutes and clears any end time. Tapping the time chip only sets
 * pickTimeState, leaving the actual picking to whatever observes that flag. Selection is derived
 * rather than stored: the time chip is checked whenever untilState holds a value, and a preset is
 * checked only when no end time is set and its minutes match.
 */
package com.garvolor.app.ui.screens

import R.l0_2
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.garvolor.app.focus.FocusMode
import java.time.LocalTime

@Suppress("ktlint")
internal class StartSheet2_1_1(
    private val mode: FocusMode,
    private val untilState: MutableState<LocalTime?>,
    private val minutesState: MutableIntState,
    private val pickTimeState: MutableState<Boolean>,
) : Function3<FlowRowScope, Composer, Int, Unit> {

    override fun invoke(scope: FlowRowScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.startReplaceableGroup(-174519689)
        // The mode's own minutes join the fixed presets, then duplicates are removed and the list
        // is sorted. A mode with 45 yields 15, 30, 45, 60 and so on, while 60 adds nothing new.
        val minutesChoices = (listOf(15, 30, 60, 90, 120, 240, 480) + mode.minutes).distinct().sorted()
        val until = untilState
        val minutes = minutesState
        for (m in minutesChoices) {
            // a preset is only selected while no end time is picked
            val selected = until.value == null && minutes.intValue == m
            // Every loop pass opens the same group key. The click lambda is rebuilt when m at this
            // position differs from the last composition, so a shifted list cannot leave a chip
            // applying the wrong duration.
            composer.startReplaceableGroup(-195590115)
            val minuteChanged = composer.changed(m)
            var onSelect = composer.rememberedValue()
            if (minuteChanged || onSelect == Composer.Empty) {
                onSelect = { selectMinutes(m, minutes, until) }
                composer.updateRememberedValue(onSelect)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = onSelect as () -> Unit
            composer.endReplaceableGroup()
            l0_2.a(
                selected, onClick, c0.b_2.c(-827561027, StartSheet2_1_1_1_2(m), composer), null, false,
                null, null, F.e_2.a, null, null, null, null, composer, 384, 0, 3960,
            )
        }
        composer.endReplaceableGroup()
        val checked = untilState.value != null
        val shape = F.e_2.a
        composer.startReplaceableGroup(-174509965)
        val pickTime = pickTimeState
        var onPick = composer.rememberedValue()
        // Keyed only on emptiness, because the lambda captures just the pickTimeState holder.
        if (onPick == Composer.Empty) {
            onPick = { openTimePicker(pickTime) }
            composer.updateRememberedValue(onPick)
        }
        @Suppress("UNCHECKED_CAST")
        val onPickClick = onPick as () -> Unit
        composer.endReplaceableGroup()
        l0_2.a(
            checked, onPickClick, c0.b_2.c(762790181, StartSheet2_1_1_3(untilState), composer), null, false,
            ComposableSingletonsFocusLockScreenKt.lambda9, null, shape, null, null, null,
            null, composer, 197040, 0, 3928,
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
