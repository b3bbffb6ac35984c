/*
 * Builds the content of the create-or-edit sheet for a timer, in top-to-bottom order: a title, a
 * name field, three digit fields (hours, minutes, seconds), a row of preset chips from
 * TimersUiKt.PRESETS, three switches (repeat, sound, vibrate) and a button row. A null timer means
 * create mode; a non-null one means edit mode, which also shows a Delete button. The d0_2 holders
 * passed in are the shared state: the fields write them through TimersUiKt setters, and the button
 * lambdas read them back when clicked. Those lambdas then call TimerEngine add, update, start or
 * delete, and always finish with TimerSheet$close.
 */
package com.garvolor.app.ui.screens

import K3.B_2
import R.T5
import R.U5
import R.b4
import R.g5
import R.l2_2
import R.m3_2
import U.d0_2
import U.n_2
import U.r_2
import androidx.compose.foundation.layout.c_2
import com.garvolor.app.timer.CdTimer
import com.garvolor.app.timer.TimerEngine
import com.garvolor.app.ui.theme.GlassKt
import x.m0_2
import x.m_2
import x.y_2

/** Content of the bottom sheet that creates or edits a timer. */
internal class TimerSheetContent(
    private val timer: CdTimer?,
    private val editingName: d0_2<String>,
    private val editingRepeat: d0_2<Boolean>,
    private val editingSound: d0_2<Boolean>,
    private val editingVibrate: d0_2<Boolean>,
    private val editingHours: d0_2<String>,
    private val editingMinutes: d0_2<String>,
    private val editingSeconds: d0_2<String>,
    private val scope: B_2,
    private val sheetState: b4,
    private val onDismiss: () -> Unit
) : (y_2, n_2, Int) -> Unit {

    /**
     * The only entry point, called with the enclosing y_2 scope, the n_2 composer and a changed
     * mask. The suppression covers the casts of each value returned by K() back to a function
     * type, which the compiler cannot check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(columnScope: y_2, composer: n_2, changed: Int) {
        // Skip when nothing changed since the last composition
        if ((changed and 17) == 16) {
            // The early return needs two conditions: the mask test above and B() being true. When
            // the mask matches but B() is false, the whole body still runs. P() is called before
            // returning on the skip path.
            if ((composer as r_2).B()) {
                composer.P()
                return
            }
        }
        GlassKt.GlassWindowBlur(composer, 0)
        val modifier = g0.l_2.a
        val scrollModifier = s.v_2.u(c_2.c(modifier, 1.0f), s.v_2.r(composer))
        val horizontalPadding = 24f
        // The 24f horizontal padding is applied with 0f vertical. The same 24f value is reused at
        // the end as the height of the bottom gap.
        val columnModifier = x.e_2.l(x.e_2.j(androidx.compose.foundation.layout.a_2.m(scrollModifier, horizontalPadding, 0.0f, 2)))
        val columnPolicy = x.w_2.a(m_2.c, g0.b_2.r, composer, 0)
        val composerImpl = composer as r_2
        val columnHash = composerImpl.P_3
        val columnLocals = composerImpl.m()
        val columnMaterialized = g0.a_2.d(composer, columnModifier)
        val nodeFactory = E0.j_2.b
        // This a0 call opens the outer column, which the final p(true) closes. Each row below
        // opens with its own a0 and must close with its own p(true) before the next section, or
        // the nesting no longer matches.
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.j0()
        }
        val setMeasurePolicy = E0.j_2.f
        U.e_2.Y(setMeasurePolicy, composer, columnPolicy)
        val setLocals = E0.j_2.e
        U.e_2.Y(setLocals, composer, columnLocals)
        val setHash = E0.j_2.g
        // d1.a_2.j runs when O is true or when K() differs from the hash read from P_3 just
        // before. The same check is repeated for every row below, each with its own captured hash.
        if (composerImpl.O || composerImpl.K() != columnHash) {
            d1.a_2.j(columnHash, composerImpl, columnHash, setHash)
        }
        val setModifier = E0.j_2.d
        U.e_2.Y(setModifier, composer, columnMaterialized)
        // The title text is the only place the mode changes the header. The button row is the
        // other place where timer being null changes the layout.
        val title = if (timer == null) "New timer" else "Edit timer"
        val typography = U5.a
        g5.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (composerImpl.k(typography) as T5).f, composer, 0, 0, 65534)
        val spacing16 = 16f
        x.e_2.b(composer, c_2.d(modifier, spacing16))
        val name = TimersUiKt.`TimerSheet$lambda$17`(editingName)
        val fieldShape = F.e_2.a(spacing16)
        val nameModifier = c_2.c(modifier, 1.0f)
        // Every W call in this method has a matching later p(false), including those inside loops
        // and around the conditional Delete block. Keep these pairs balanced when adding or
        // removing a callback.
        composerImpl.W(-94809100)
        val nameChanged = composerImpl.f(editingName)
        var onNameChange = composerImpl.K()
        val empty = U.m_2.a
        // The callback is rebuilt only when f reports a change for its holder or when K() returns
        // the U.m_2.a object, compared by identity. Otherwise the earlier lambda is reused. A new
        // lambda is handed to g0.
        if (nameChanged || onNameChange === empty) {
            // Names are limited to 40 characters
            onNameChange = { value: String -> TimersUiKt.`TimerSheet$lambda$18`(editingName, I3.o_2.B0(40, value)) }
            composerImpl.g0(onNameChange)
        }
        val nameCallback = onNameChange as (String) -> Unit
        composerImpl.p(false)
        val singletons = `ComposableSingletons$TimersUiKt`.INSTANCE
        m3_2.b(name, nameCallback, nameModifier, false, false, null, singletons.`getLambda_10$app_release`(), null, singletons.`getLambda_11$app_release`(),
            null, null, null, null, false, null, null, null, true, 0, 0, null, fieldShape, null, composer, 102236544, 12582912, 0,
            6160056)
        val spacing12 = 12f
        x.e_2.b(composer, c_2.d(modifier, spacing12))
        val spacing10 = 10f
        val fieldsArrangement = m_2.g(spacing10)
        val rowAlignment = g0.b_2.o
        // This row holds the three time fields, spaced 10f apart. It is closed by the p(true)
        // right after the loop.
        val fieldsPolicy = m0_2.b(fieldsArrangement, rowAlignment, composer, 6)
        val fieldsHash = composerImpl.P_3
        val fieldsLocals = composerImpl.m()
        val fieldsMaterialized = g0.a_2.d(composer, modifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.j0()
        }
        U.e_2.Y(setMeasurePolicy, composer, fieldsPolicy)
        U.e_2.Y(setLocals, composer, fieldsLocals)
        if (composerImpl.O || composerImpl.K() != fieldsHash) {
            d1.a_2.j(fieldsHash, composerImpl, fieldsHash, setHash)
        }
        U.e_2.Y(setModifier, composer, fieldsMaterialized)
        val rowScope = x.p0_2.a
        composerImpl.W(1958188657)
        // The hours value is read from its holder here, before the loop. Each field shows the
        // value as of this composition.
        val hours = TimersUiKt.`TimerSheet$lambda$22`(editingHours)
        composerImpl.W(1958184883)
        val hoursChanged = composerImpl.f(editingHours)
        var onHoursChange = composerImpl.K()
        if (hoursChanged || onHoursChange === empty) {
            onHoursChange = { value: String -> TimersUiKt.`TimerSheet$lambda$23`(editingHours, value) }
            composerImpl.g0(onHoursChange)
        }
        val hoursCallback = onHoursChange as (String) -> Unit
        composerImpl.p(false)
        // Each Triple carries the label, the current text and the setter. The loop then unpacks
        // them in order Hours, Min, Sec.
        val hoursField = Triple("Hours", hours, hoursCallback)
        val minutes = TimersUiKt.`TimerSheet$lambda$27`(editingMinutes)
        composerImpl.W(1958186195)
        val minutesChanged = composerImpl.f(editingMinutes)
        var onMinutesChange = composerImpl.K()
        if (minutesChanged || onMinutesChange === empty) {
            onMinutesChange = { value: String -> TimersUiKt.`TimerSheet$lambda$28`(editingMinutes, value) }
            composerImpl.g0(onMinutesChange)
        }
        val minutesCallback = onMinutesChange as (String) -> Unit
        composerImpl.p(false)
        val minutesField = Triple("Min", minutes, minutesCallback)
        val seconds = TimersUiKt.`TimerSheet$lambda$32`(editingSeconds)
        composerImpl.W(1958187507)
        val secondsChanged = composerImpl.f(editingSeconds)
        var onSecondsChange = composerImpl.K()
        if (secondsChanged || onSecondsChange === empty) {
            onSecondsChange = { value: String -> TimersUiKt.`TimerSheet$lambda$33`(editingSeconds, value) }
            composerImpl.g0(onSecondsChange)
        }
        val secondsCallback = onSecondsChange as (String) -> Unit
        composerImpl.p(false)
        // Each field gets rowScope.b(modifier, true), the same call later used on Save and Start,
        // so the three fields are treated alike within the row.
        for ((label, value, onChange) in listOf(hoursField, minutesField, Triple("Sec", seconds, secondsCallback))) {
            val keyboardOptions = G.c0_2(null, 3, 0, 123)
            val shape = F.e_2.a(spacing16)
            val fieldModifier = rowScope.b(modifier, true)
            val textStyle = (composerImpl.k(U5.a) as T5).f
            // The digit filter is keyed on onChange, so each field's wrapper is rebuilt only when
            // its own setter lambda changes.
            composerImpl.W(-223142971)
            val callbackChanged = composerImpl.f(onChange)
            var onDigitsChange = composerImpl.K()
            if (callbackChanged || onDigitsChange === empty) {
                // Keep only digits, at most two of them
                onDigitsChange = { input: String ->
                    val builder = StringBuilder()
                    val length = input.length
                    for (index in 0 until length) {
                        val ch = input[index]
                        // Character.isDigit also accepts non-ASCII decimal digits. For example,
                        // "1a2b3" becomes "123", which then goes through I3.o_2.B0 with 2 before
                        // reaching the setter.
                        if (Character.isDigit(ch)) {
                            builder.append(ch)
                        }
                    }
                    onChange(I3.o_2.B0(2, builder.toString()))
                }
                composerImpl.g0(onDigitsChange)
            }
            val digitsCallback = onDigitsChange as (String) -> Unit
            composerImpl.p(false)
            m3_2.b(value, digitsCallback, fieldModifier, false, false, textStyle, c0.b_2.c(-1817427522, `TimersUiKt$TimerSheet$2$1$2$4$2`(label), composer),
                null, null, null, null, null, null, false, null, keyboardOptions, null, true, 0, 0, null, shape, null, composer,
                1572864, 12779520, 0, 6127512)
        }
        // This p(false) closes the W opened before the hours value was read. The p(true) that
        // follows closes the fields row.
        composerImpl.p(false)
        composerImpl.p(true)
        x.e_2.b(composer, c_2.d(modifier, spacing10))
        // The presets row gets s.v_2.m with the s.v_2.r(composer) value, the same pattern the
        // column uses with s.v_2.u.
        val presetsModifier = s.v_2.m(modifier, s.v_2.r(composer))
        val presetsPolicy = m0_2.b(m_2.g(8f), rowAlignment, composer, 6)
        val presetsHash = composerImpl.P_3
        val presetsLocals = composerImpl.m()
        val presetsMaterialized = g0.a_2.d(composer, presetsModifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.j0()
        }
        U.e_2.Y(setMeasurePolicy, composer, presetsPolicy)
        U.e_2.Y(setLocals, composer, presetsLocals)
        if (composerImpl.O || composerImpl.K() != presetsHash) {
            d1.a_2.j(presetsHash, composerImpl, presetsHash, setHash)
        }
        U.e_2.Y(setModifier, composer, presetsMaterialized)
        composerImpl.W(1958207744)
        for ((label, presetMs) in TimersUiKt.PRESETS) {
            // A chip shows as selected only when the combined value from TimerSheet$ms exactly
            // equals that preset's presetMs. If no preset matches the typed fields, none is
            // selected.
            val selected = TimersUiKt.`TimerSheet$ms`(editingHours, editingMinutes, editingSeconds) == presetMs
            composerImpl.W(-223123704)
            // The key covers all three holders plus presetMs, because the lambda reads none of
            // them itself but passes all four to TimerSheet$setMs.
            val presetChanged = composerImpl.f(editingHours) or composerImpl.f(editingMinutes) or composerImpl.f(editingSeconds) or composerImpl.e(presetMs)
            var onPreset = composerImpl.K()
            if (presetChanged || onPreset === empty) {
                // A tap replaces the hours, minutes and seconds holders together through
                // TimerSheet$setMs. The digit-field filter is not involved on this path.
                onPreset = { TimersUiKt.`TimerSheet$setMs`(editingHours, editingMinutes, editingSeconds, presetMs) }
                composerImpl.g0(onPreset)
            }
            val presetCallback = onPreset as () -> Unit
            composerImpl.p(false)
            R.b0_2.a(selected, presetCallback, c0.b_2.c(-24524552, `TimersUiKt$TimerSheet$2$1$3$1$2`(label), composer), null, false, null, null,
                null, null, null, null, null, composer, 384, 0, 4088)
        }
        composerImpl.p(false)
        composerImpl.p(true)
        x.e_2.b(composer, c_2.d(modifier, spacing12))
        // The three switch rows follow the same pattern: read the holder, build the cached setter,
        // and pass icon, label, value and setter to SwitchRow with flags 48.
        val repeatIcon = P.a_2.u()
        val repeat = TimersUiKt.`TimerSheet$lambda$36`(editingRepeat)
        composerImpl.W(-94767027)
        val repeatChanged = composerImpl.f(editingRepeat)
        var onRepeatChange = composerImpl.K()
        if (repeatChanged || onRepeatChange === empty) {
            onRepeatChange = { checked: Boolean -> TimersUiKt.`TimerSheet$lambda$37`(editingRepeat, checked) }
            composerImpl.g0(onRepeatChange)
        }
        val repeatCallback = onRepeatChange as (Boolean) -> Unit
        composerImpl.p(false)
        TimersUiKt.SwitchRow(repeatIcon, "Repeat when done", repeat, repeatCallback, composer, 48)
        val soundIcon = P.b_2.l()
        val sound = TimersUiKt.`TimerSheet$lambda$40`(editingSound)
        composerImpl.W(-94764372)
        val soundChanged = composerImpl.f(editingSound)
        var onSoundChange = composerImpl.K()
        if (soundChanged || onSoundChange === empty) {
            onSoundChange = { checked: Boolean -> TimersUiKt.`TimerSheet$lambda$41`(editingSound, checked) }
            composerImpl.g0(onSoundChange)
        }
        val soundCallback = onSoundChange as (Boolean) -> Unit
        composerImpl.p(false)
        TimersUiKt.SwitchRow(soundIcon, "Sound", sound, soundCallback, composer, 48)
        val vibrateIcon = P.a_2.A()
        val vibrate = TimersUiKt.`TimerSheet$lambda$44`(editingVibrate)
        composerImpl.W(-94761746)
        val vibrateChanged = composerImpl.f(editingVibrate)
        var onVibrateChange = composerImpl.K()
        if (vibrateChanged || onVibrateChange === empty) {
            onVibrateChange = { checked: Boolean -> TimersUiKt.`TimerSheet$lambda$45`(editingVibrate, checked) }
            composerImpl.g0(onVibrateChange)
        }
        val vibrateCallback = onVibrateChange as (Boolean) -> Unit
        composerImpl.p(false)
        TimersUiKt.SwitchRow(vibrateIcon, "Vibrate", vibrate, vibrateCallback, composer, 48)
        x.e_2.b(composer, c_2.d(modifier, spacing16))
        val buttonsModifier = c_2.c(modifier, 1.0f)
        val buttonsPolicy = m0_2.b(m_2.g(spacing12), rowAlignment, composer, 6)
        val buttonsHash = composerImpl.P_3
        val buttonsLocals = composerImpl.m()
        val buttonsMaterialized = g0.a_2.d(composer, buttonsModifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.j0()
        }
        U.e_2.Y(setMeasurePolicy, composer, buttonsPolicy)
        U.e_2.Y(setLocals, composer, buttonsLocals)
        if (composerImpl.O || composerImpl.K() != buttonsHash) {
            d1.a_2.j(buttonsHash, composerImpl, buttonsHash, setHash)
        }
        U.e_2.Y(setModifier, composer, buttonsMaterialized)
        composerImpl.W(1958225980)
        // Delete appears only in edit mode. The surrounding W/p(false) pair is still entered and
        // closed when timer is null.
        if (timer != null) {
            composerImpl.W(1958226952)
            val deleteChanged = composerImpl.f(timer) or composerImpl.h(scope) or composerImpl.f(sheetState) or composerImpl.f(onDismiss)
            var onDelete = composerImpl.K()
            // Delete removes the timer by timer.id and closes the sheet without reading any edited
            // field.
            if (deleteChanged || onDelete === empty) {
                onDelete = {
                    TimerEngine.delete(timer.id)
                    TimersUiKt.`TimerSheet$close`(scope, sheetState, onDismiss)
                }
                composerImpl.g0(onDelete)
            }
            val deleteCallback = onDelete as () -> Unit
            composerImpl.p(false)
            // Unlike Save and Start, this modifier has only the 52f height and no rowScope.b call.
            l2_2.j(deleteCallback, c_2.d(modifier, 52f), false, null, null, null, null, null, null,
                singletons.`getLambda_12$app_release`(), composer, 805306416, 508)
        }
        composerImpl.p(false)
        composerImpl.W(1958234129)
        // The key lists every holder and value the Save lambda reads or captures. Adding a new
        // input to the lambda without adding it here would keep a stale lambda.
        val saveChanged = composerImpl.f(timer) or composerImpl.f(editingName) or composerImpl.f(editingHours) or composerImpl.f(editingMinutes) or
            composerImpl.f(editingSeconds) or composerImpl.f(editingRepeat) or composerImpl.f(editingSound) or
            composerImpl.f(editingVibrate) or composerImpl.h(scope) or composerImpl.f(sheetState) or composerImpl.f(onDismiss)
        var onSave = composerImpl.K()
        if (saveChanged || onSave === empty) {
            // The holders are read at click time through the TimersUiKt accessors, not from the
            // name or hours values read earlier in this method. Create mode calls add; edit mode
            // calls update on timer.id. Both paths then close the sheet.
            onSave = {
                if (timer == null) {
                    TimerEngine.add(TimersUiKt.`TimerSheet$lambda$17`(editingName),
                        TimersUiKt.`TimerSheet$ms`(editingHours, editingMinutes, editingSeconds), TimersUiKt.`TimerSheet$lambda$36`(editingRepeat),
                        TimersUiKt.`TimerSheet$lambda$40`(editingSound), TimersUiKt.`TimerSheet$lambda$44`(editingVibrate))
                } else {
                    TimerEngine.update(timer.id, TimersUiKt.`TimerSheet$lambda$17`(editingName),
                        TimersUiKt.`TimerSheet$ms`(editingHours, editingMinutes, editingSeconds), TimersUiKt.`TimerSheet$lambda$36`(editingRepeat),
                        TimersUiKt.`TimerSheet$lambda$40`(editingSound), TimersUiKt.`TimerSheet$lambda$44`(editingVibrate))
                }
                TimersUiKt.`TimerSheet$close`(scope, sheetState, onDismiss)
            }
            composerImpl.g0(onSave)
        }
        val saveCallback = onSave as () -> Unit
        composerImpl.p(false)
        val weighted = rowScope.b(modifier, true)
        val buttonHeight = 52f
        // Save and Start each compute the same 1000L threshold from TimerSheet$ms separately, so
        // they are enabled and disabled together. Below 1000 neither can be clicked.
        val saveModifier = c_2.d(weighted, buttonHeight)
        // A timer needs at least one second
        val canSave = TimersUiKt.`TimerSheet$ms`(editingHours, editingMinutes, editingSeconds) >= 1000L
        l2_2.j(saveCallback, saveModifier, canSave, null, null, null, null, null, null, singletons.`getLambda_13$app_release`(), composer, 805306368, 504)
        composerImpl.W(1958244214)
        val startChanged = composerImpl.f(timer) or composerImpl.f(editingName) or composerImpl.f(editingHours) or composerImpl.f(editingMinutes) or
            composerImpl.f(editingSeconds) or composerImpl.f(editingRepeat) or composerImpl.f(editingSound) or
            composerImpl.f(editingVibrate) or composerImpl.h(scope) or composerImpl.f(sheetState) or composerImpl.f(onDismiss)
        var onStart = composerImpl.K()
        if (startChanged || onStart === empty) {
            // In create mode, the only difference from Save's add call is the trailing true
            // argument.
            onStart = {
                if (timer == null) {
                    TimerEngine.add(TimersUiKt.`TimerSheet$lambda$17`(editingName), TimersUiKt.`TimerSheet$ms`(editingHours, editingMinutes, editingSeconds),
                        TimersUiKt.`TimerSheet$lambda$36`(editingRepeat), TimersUiKt.`TimerSheet$lambda$40`(editingSound),
                        TimersUiKt.`TimerSheet$lambda$44`(editingVibrate), true)
                } else {
                    TimerEngine.update(timer.id, TimersUiKt.`TimerSheet$lambda$17`(editingName),
                        TimersUiKt.`TimerSheet$ms`(editingHours, editingMinutes, editingSeconds), TimersUiKt.`TimerSheet$lambda$36`(editingRepeat),
                        TimersUiKt.`TimerSheet$lambda$40`(editingSound), TimersUiKt.`TimerSheet$lambda$44`(editingVibrate))
                    // In edit mode there is no single call: update runs first with the edited
                    // values, then start runs on the same id. The sheet closes after both.
                    TimerEngine.start(timer.id)
                }
                TimersUiKt.`TimerSheet$close`(scope, sheetState, onDismiss)
            }
            composerImpl.g0(onStart)
        }
        val startCallback = onStart as () -> Unit
        composerImpl.p(false)
        // The enabled flag is recomputed inline rather than reusing canSave, so changing the
        // threshold means editing both places.
        l2_2.b(startCallback, c_2.d(rowScope.b(modifier, true), buttonHeight),
            TimersUiKt.`TimerSheet$ms`(editingHours, editingMinutes, editingSeconds) >= 1000L, null, null, null, null, null, null,
            singletons.`getLambda_14$app_release`(), composer, 805306368, 504)
        // This p(true) closes the button row. The 24f gap after it is added inside the column,
        // which the final p(true) closes.
        composerImpl.p(true)
        x.e_2.b(composer, c_2.d(modifier, horizontalPadding))
        composerImpl.p(true)
    }
}
