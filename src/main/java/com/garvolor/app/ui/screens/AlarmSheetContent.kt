/*
 * Builds the body of the alarm sheet as one column holding a title row, a block tagged "picker", a
 * label field, a seven-day repeat row, a vibrate row and a row of buttons. The content keeps no
 * state of its own. Every edited value lives in a delegate passed in, and each is read and written
 * through paired AlarmsScreenKt accessor functions. Save turns the current delegate values and the
 * time object into an Alarm, hands it to Repo.saveAlarm and then calls AlarmSheet$close. Delete
 * appears only when an existing alarm is being edited; it calls Repo.deleteAlarm and then closes
 * the same way.
 */
package com.garvolor.app.ui.screens

import K3.B_2
import R.M5
import R.T5
import R.U4
import R.U5
import R.b4
import R.g2_2
import R.g5
import R.l0_2
import R.l2_2
import R.m3_2
import com.garvolor.app.data.Alarm
import com.garvolor.app.data.Repo
import com.garvolor.app.ui.theme.GlassWindowBlur
import q.N
import x.m0_2
import x.m_2

/**
 * editing is null for a new alarm and non-null for an existing one, and that choice sets the title
 * text, whether the delete button appears and which id the saved alarm gets. The delegates pair
 * with their accessors: label reads through lambda$35 and writes through lambda$36, keyboard
 * through $47 and $48, days through $39 and $40, and vibrate through $43 and $44.
 */
internal class AlarmSheetContent(
    internal val labelDelegate: U.d0_2,
    internal val editing: Alarm?,
    internal val keyboardDelegate: U.d0_2,
    internal val time: M5,
    internal val daysDelegate: U.d0_2,
    internal val vibrateDelegate: U.d0_2,
    internal val scope: B_2,
    internal val sheet: b4,
    internal val onDismiss: A3.a_2,
) : A3.f_2 {

    /**
     * Untyped entry point that casts its three arguments and forwards them, so arguments of other
     * types throw ClassCastException; it always returns n3.n_2.a.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        invoke(o as x.y_2, o1 as U.n_2, (o2 as Number).toInt())
        return n3.n_2.a
    }

    fun invoke(columnScope: x.y_2, composer: U.n_2, changed: Int) {
        // The early return happens only when the masked bits equal 16 and B() reports true; then
        // P() runs and nothing below executes, while any other bit pattern runs the whole body.
        if ((changed and 0x11) == 16) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        GlassWindowBlur(composer, 0)
        val modifier = g0.l_2.a
        val scrolled = s.v_2.u(androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), s.v_2.r(composer))
        // Also passed to the final x.e_2.b call at the end of the column, so changing it affects
        // both the column's padding call and that last spacer.
        val edgePadding = 24f
        val scrollableColumn = x.e_2.l(x.e_2.j(androidx.compose.foundation.layout.a_2.m(scrolled, edgePadding, 0.0f, 2)))
        val horizontalAlignment = g0.b_2.s
        // Fields are copied into locals once, so the handler lambdas below capture these values
        // rather than the instance.
        val labelDelegate = labelDelegate
        val alarm = editing
        val keyboardDelegate = keyboardDelegate
        val time = time
        val daysDelegate = daysDelegate
        val vibrateDelegate = vibrateDelegate
        val scope = scope
        val sheet = sheet
        val onDismiss = onDismiss

        // Sheet column
        val columnMeasure = x.w_2.a(m_2.c, horizontalAlignment, composer, 48)
        val composerImpl = composer as U.r_2
        val columnHash = composerImpl.P_3
        val columnLocals = composerImpl.m()
        val columnModifier = g0.a_2.d(composer, scrollableColumn)
        val constructor = E0.j_2.b
        // Every layout block below repeats this order: compute the measure policy, hash, locals
        // and modifier, then call a0(), then l(constructor) when O is true or j0() otherwise, then
        // apply the setters. The hash setter runs only when O is true or K() differs from the
        // stored hash. This outer block stays open until the p(true) that ends the method.
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.j0()
        }
        val setMeasurePolicy = E0.j_2.f
        U.e_2.Y(setMeasurePolicy, composer, columnMeasure)
        val setLocals = E0.j_2.e
        U.e_2.Y(setLocals, composer, columnLocals)
        val setCompositeKeyHash = E0.j_2.g
        if (composerImpl.O || composerImpl.K() != columnHash) {
            d1.a_2.j(columnHash, composerImpl, columnHash, setCompositeKeyHash)
        }
        val setModifier = E0.j_2.d
        U.e_2.Y(setModifier, composer, columnModifier)

        // Title row
        val centerVertically = g0.b_2.p
        val titleRowMeasure = m0_2.b(m_2.a, centerVertically, composer, 48)
        val titleRowHash = composerImpl.P_3
        val titleRowLocals = composerImpl.m()
        val titleRowModifier = g0.a_2.d(composer, modifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.j0()
        }
        U.e_2.Y(setMeasurePolicy, composer, titleRowMeasure)
        U.e_2.Y(setLocals, composer, titleRowLocals)
        if (composerImpl.O || composerImpl.K() != titleRowHash) {
            d1.a_2.j(titleRowHash, composerImpl, titleRowHash, setCompositeKeyHash)
        }
        U.e_2.Y(setModifier, composer, titleRowModifier)
        val rowScope = x.p0_2.a
        val title = if (alarm == null) "New alarm" else "Edit alarm"
        val typography = U5.a
        val titleStyle = (composerImpl.k(typography) as T5).f
        g5.b(title, rowScope.b(modifier, true), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            titleStyle, composer, 0, 0, 65532)
        // Same caching pattern for every handler here: the lambda is rebuilt and stored with g0
        // only when f(...) reports a change in what it captures or K() returns the empty marker,
        // otherwise the instance from K() is reused. Each W(...) is matched by the p(false) after
        // it.
        composerImpl.W(-452142615)
        val keyboardChanged = composerImpl.f(keyboardDelegate)
        var toggleKeyboard = composerImpl.K()
        val empty = U.m_2.a
        if (keyboardChanged || toggleKeyboard == empty) {
            // Reads the flag through lambda$47 and writes its negation through lambda$48, so each
            // press flips it: false becomes true, and true becomes false.
            toggleKeyboard = A3.a_2 {
                AlarmsScreenKt.`AlarmSheet$lambda$48`(keyboardDelegate, !AlarmsScreenKt.`AlarmSheet$lambda$47`(keyboardDelegate))
                n3.n_2.a
            }
            composerImpl.g0(toggleKeyboard)
        }
        composerImpl.p(false)
        // The button's content lambda is built from keyboardDelegate too, the same delegate its
        // click handler flips.
        l2_2.h(toggleKeyboard as A3.a_2, null, false, null, null,
            c0.b_2.c(-1165490835, `AlarmsScreenKt$AlarmSheet$2$1$1$2`(keyboardDelegate), composer), composer,
            196608, 30)
        // Pairs with the title row's a0() block, so the spacer and the picker block that follow
        // belong to the column block instead.
        composerImpl.p(true)
        val gap = 12f
        x.e_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, gap))
        // The first argument is the flag the title-row button flips, so each press changes what
        // this block receives; time reaches it only through the content lambda built with it.
        Z.o_2.a(AlarmsScreenKt.`AlarmSheet$lambda$47`(keyboardDelegate), null, null, null, "picker", null,
            c0.b_2.c(1723323311, `AlarmsScreenKt$AlarmSheet$2$1$2`(time), composer), composer, 1597440, 46)

        // Label field
        val label = AlarmsScreenKt.`AlarmSheet$lambda$35`(labelDelegate)
        // Used for both fieldShape, through F.e_2.a, and the spacer after the field.
        val largeSpacing = 16f
        val fieldShape = F.e_2.a(largeSpacing)
        val fieldModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
        composerImpl.W(1807258880)
        val labelChanged = composerImpl.f(labelDelegate)
        var onLabelChange = composerImpl.K()
        if (labelChanged || onLabelChange == empty) {
            // The untyped argument is cast to String before being written, so any other type
            // throws.
            onLabelChange = A3.c_2 { value ->
                AlarmsScreenKt.`AlarmSheet$lambda$36`(labelDelegate, value as String)
                n3.n_2.a
            }
            composerImpl.g0(onLabelChange)
        }
        composerImpl.p(false)
        val singletons = `ComposableSingletons$AlarmsScreenKt`.INSTANCE
        m3_2.b(label, onLabelChange as A3.c_2, fieldModifier, false, false, null, singletons.`getLambda_3$app_release`(),
            null, singletons.`getLambda_4$app_release`(), null, null, null, null, false, null, null, null, true, 0, 0,
            null, fieldShape, null, composer, 102236544, 12582912, 0, 6160056)
        x.e_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, largeSpacing))
        val repeatStyle = (composerImpl.k(typography) as T5).i
        g5.b("Repeat", androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 0L, 0L, null, null, null, 0L, null,
            null, 0L, 0, false, 0, 0, null, repeatStyle, composer, 54, 0, 65532)
        x.e_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, 8f))

        // Weekday row
        val daysRowModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
        val spaceBetween = m_2.g
        val rowAlignment = g0.b_2.o
        val daysRowMeasure = m0_2.b(spaceBetween, rowAlignment, composer, 6)
        val daysRowHash = composerImpl.P_3
        val daysRowLocals = composerImpl.m()
        val daysRowNodeModifier = g0.a_2.d(composer, daysRowModifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.j0()
        }
        U.e_2.Y(setMeasurePolicy, composer, daysRowMeasure)
        U.e_2.Y(setLocals, composer, daysRowLocals)
        if (composerImpl.O || composerImpl.K() != daysRowHash) {
            d1.a_2.j(daysRowHash, composerImpl, daysRowHash, setCompositeKeyHash)
        }
        U.e_2.Y(setModifier, composer, daysRowNodeModifier)
        composerImpl.W(-452110679)
        // Days are numbered 1 to 7
        for (day in 1 until 8) {
            // Computed once per day and captured by that day's toggle. With daysDelegate holding
            // {1, 3}, day 3 gets colour .a and scale 1.08, while day 2 gets .H and 1.0.
            val contains = AlarmsScreenKt.`AlarmSheet$lambda$39`(daysDelegate).contains(day)
            val color: Long
            if (contains) {
                // Each branch opens its own W group, and both close at the single p(false) after
                // the if.
                composerImpl.W(-452107240)
                color = (composerImpl.k(R.n0_2.a) as l0_2).a
            } else {
                composerImpl.W(-452105976)
                color = (composerImpl.k(R.n0_2.a) as l0_2).H
            }
            composerImpl.p(false)
            val animatedColor = N.a(color, null, "b", composer, 384, 10)
            val animatedScale = r.h_2.a(if (contains) 1.08f else 1.0f, r.e_2.p(0.2f, 0.0f, null, 6), "s", composer, 3120, 20)
            val circle = F.e_2.a
            val dayColor = (animatedColor.getValue() as n0.v_2).a
            val dayModifier = Z0.c_2.d0(androidx.compose.foundation.layout.c_2.k(modifier, 40f),
                (animatedScale.getValue() as Number).toFloat())
            composerImpl.W(-452098278)
            // contains and day are in the check because the lambda captures them. Without them, a
            // lambda built while the day was unselected would be reused after it was selected and
            // would call the other helper. The non-short-circuit `or` evaluates all three calls
            // every time.
            val dayChanged = composerImpl.f(daysDelegate) or composerImpl.g(contains) or composerImpl.d(day)
            var toggleDay = composerImpl.K()
            if (dayChanged || toggleDay == empty) {
                // A selected day sends the collection and the day to o3.k_2.J0, an unselected one
                // to o3.k_2.L0, and the result is written through lambda$40. The collection is
                // re-read at click time, not taken from the earlier contains value.
                toggleDay = A3.a_2 {
                    AlarmsScreenKt.`AlarmSheet$lambda$40`(daysDelegate,
                        if (contains) o3.k_2.J0(AlarmsScreenKt.`AlarmSheet$lambda$39`(daysDelegate), day)
                        else o3.k_2.L0(AlarmsScreenKt.`AlarmSheet$lambda$39`(daysDelegate), day))
                    n3.n_2.a
                }
                composerImpl.g0(toggleDay)
            }
            composerImpl.p(false)
            U4.c(toggleDay as A3.a_2, dayModifier, false, circle, dayColor, 0L, 0.0f, 0.0f, null, null,
                c0.b_2.c(-1803287052, `AlarmsScreenKt$AlarmSheet$2$1$4$2`(day, contains), composer), composer, 0, 996)
        }
        // Closes the loop's W group; the p(true) after it closes the weekday row block.
        composerImpl.p(false)
        composerImpl.p(true)
        x.e_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, gap))

        // Vibrate row
        val vibrateRowModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
        val vibrateRowMeasure = m0_2.b(m_2.a, centerVertically, composer, 48)
        val vibrateRowHash = composerImpl.P_3
        val vibrateRowLocals = composerImpl.m()
        val vibrateRowNodeModifier = g0.a_2.d(composer, vibrateRowModifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.j0()
        }
        U.e_2.Y(setMeasurePolicy, composer, vibrateRowMeasure)
        U.e_2.Y(setLocals, composer, vibrateRowLocals)
        if (composerImpl.O || composerImpl.K() != vibrateRowHash) {
            d1.a_2.j(vibrateRowHash, composerImpl, vibrateRowHash, setCompositeKeyHash)
        }
        U.e_2.Y(setModifier, composer, vibrateRowNodeModifier)
        g2_2.a(P.a_2.A(), null, null, 0L, composer, 48, 12)
        x.e_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, gap))
        g5.b("Vibrate", rowScope.b(modifier, true), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            (composerImpl.k(U5.a) as T5).j, composer, 6, 0, 65532)
        // Read through lambda$43. Changes come back through onVibrateChange, which casts its
        // argument to Boolean and writes it through lambda$44.
        val vibrate = AlarmsScreenKt.`AlarmSheet$lambda$43`(vibrateDelegate)
        composerImpl.W(-452065151)
        val vibrateChanged = composerImpl.f(vibrateDelegate)
        var onVibrateChange = composerImpl.K()
        if (vibrateChanged || onVibrateChange == empty) {
            onVibrateChange = A3.c_2 { checked ->
                AlarmsScreenKt.`AlarmSheet$lambda$44`(vibrateDelegate, checked as Boolean)
                n3.n_2.a
            }
            composerImpl.g0(onVibrateChange)
        }
        composerImpl.p(false)
        androidx.compose.material3.a_2.a(vibrate, onVibrateChange as A3.c_2, null, null, false, null, null, composer, 0)
        composerImpl.p(true)
        x.e_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, 20f))

        // Buttons row
        val buttonsRowModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
        val buttonsRowMeasure = m0_2.b(m_2.g(gap), rowAlignment, composer, 6)
        val buttonsRowHash = composerImpl.P_3
        val buttonsRowLocals = composerImpl.m()
        val buttonsRowNodeModifier = g0.a_2.d(composer, buttonsRowModifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.j0()
        }
        U.e_2.Y(setMeasurePolicy, composer, buttonsRowMeasure)
        U.e_2.Y(setLocals, composer, buttonsRowLocals)
        if (composerImpl.O || composerImpl.K() != buttonsRowHash) {
            d1.a_2.j(buttonsRowHash, composerImpl, buttonsRowHash, setCompositeKeyHash)
        }
        U.e_2.Y(setModifier, composer, buttonsRowNodeModifier)
        composerImpl.W(-452058893)
        // Only an existing alarm gets a delete button. For a new alarm, the W group opened just
        // above stays empty and still closes at the following p(false).
        if (alarm != null) {
            composerImpl.W(-452056966)
            // The check covers all four values the delete lambda captures, so replacing any of
            // them rebuilds it.
            val deleteChanged = composerImpl.h(alarm) or composerImpl.h(scope) or composerImpl.f(sheet) or
                composerImpl.f(onDismiss)
            var onDelete = composerImpl.K()
            if (deleteChanged || onDelete == empty) {
                // Deletes by alarm.id first and only then runs AlarmSheet$close, so the repository
                // call is issued before the sheet is closed.
                onDelete = A3.a_2 {
                    Repo.deleteAlarm(alarm.id)
                    AlarmsScreenKt.`AlarmSheet$close`(scope, sheet, onDismiss)
                    n3.n_2.a
                }
                composerImpl.g0(onDelete)
            }
            composerImpl.p(false)
            l2_2.j(onDelete as A3.a_2, androidx.compose.foundation.layout.c_2.d(modifier, 52f), false, null, null, null,
                null, null, null, `ComposableSingletons$AlarmsScreenKt`.INSTANCE.`getLambda_5$app_release`(), composer,
                805306416, 508)
        }
        composerImpl.p(false)
        composerImpl.W(-452047671)
        // Lists every value onSave captures. Delegate contents are re-read at click time anyway,
        // but leaving one out would let an older lambda keep a replaced delegate or alarm object.
        val saveChanged = composerImpl.h(alarm) or composerImpl.h(time) or composerImpl.f(labelDelegate) or
            composerImpl.f(daysDelegate) or composerImpl.f(vibrateDelegate) or composerImpl.h(scope) or
            composerImpl.f(sheet) or composerImpl.f(onDismiss)
        var onSave = composerImpl.K()
        if (saveChanged || onSave == empty) {
            onSave = A3.a_2 {
                // Editing keeps alarm.id, while a new alarm takes Repo.newAlarmId(). The next two
                // values come from time.i() and time.a(), the label passes through I3.o_2.C0 and
                // then toString, the days go through o3.k_2.X0, and the sixth argument is the
                // constant true.
                val saved = Alarm(
                    if (alarm != null) alarm.id else Repo.newAlarmId(),
                    time.i(),
                    time.a(),
                    I3.o_2.C0(AlarmsScreenKt.`AlarmSheet$lambda$35`(labelDelegate)).toString(),
                    o3.k_2.X0(AlarmsScreenKt.`AlarmSheet$lambda$39`(daysDelegate)),
                    true,
                    AlarmsScreenKt.`AlarmSheet$lambda$43`(vibrateDelegate),
                )
                // Save then close, the same order as delete.
                Repo.saveAlarm(saved)
                AlarmsScreenKt.`AlarmSheet$close`(scope, sheet, onDismiss)
                n3.n_2.a
            }
            composerImpl.g0(onSave)
        }
        composerImpl.p(false)
        l2_2.b(onSave as A3.a_2, androidx.compose.foundation.layout.c_2.d(rowScope.b(modifier, true), 52f), false, null,
            null, null, null, null, null, `ComposableSingletons$AlarmsScreenKt`.INSTANCE.`getLambda_6$app_release`(),
            composer, 805306368, 508)
        composerImpl.p(true)
        x.e_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, edgePadding))
        // Closes the outer column block, so every a0() block and W group above must already be
        // closed by the time this runs.
        composerImpl.p(true)
    }
}
