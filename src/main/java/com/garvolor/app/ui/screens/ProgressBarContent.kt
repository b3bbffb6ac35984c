/*
 * Fills the progress card: a column holding a row with a summary sentence, then a 10-unit spacer
 * and a full-width bar that animates toward done/total. totalToday and doneToday, given at
 * construction, are the only inputs, and both the text and the bar come from them. The column and
 * the row are each opened with a0 and closed by a matching p(true). The row is closed right after
 * the text and the column at the end.
 */
package com.garvolor.app.ui.screens

import R.T5
import R.U5
import R.g5
import R.l0_2
import R.x3_2
import U.n_2
import U.r_2

internal class ProgressBarContent(private val totalToday: Int, private val doneToday: Int) : (n_2, Int) -> Unit {
    override fun invoke(composer: n_2, changed: Int) {
        if ((changed and 3) == 2) {
            val skipping = composer as r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        val modifier = g0.l_2.a
        val paddedModifier = androidx.compose.foundation.layout.a_2.k(
            androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 18f
        )
        val total = totalToday
        val done = doneToday

        // Column node
        val columnPolicy = x.w_2.a(x.m_2.c, g0.b_2.r, composer, 0)
        val impl = composer as r_2
        val columnHash = impl.P_3
        val columnLocals = impl.m()
        val columnModifier = g0.a_2.d(composer, paddedModifier)
        val nodeFactory = E0.j_2.b
        impl.a0()
        if (impl.O) {
            impl.l(nodeFactory)
        } else {
            impl.j0()
        }
        val setPolicy = E0.j_2.f
        U.e_2.Y(setPolicy, composer, columnPolicy)
        val setLocals = E0.j_2.e
        U.e_2.Y(setLocals, composer, columnLocals)
        val setHash = E0.j_2.g
        if (impl.O || impl.K() != columnHash) {
            d1.a_2.j(columnHash, impl, columnHash, setHash)
        }
        val setModifier = E0.j_2.d
        U.e_2.Y(setModifier, composer, columnModifier)

        // Row node
        val verticalAlignment = g0.b_2.p
        val rowPolicy = x.m0_2.b(x.m_2.a, verticalAlignment, composer, 48)
        val rowHash = impl.P_3
        val rowLocals = impl.m()
        val rowModifier = g0.a_2.d(composer, modifier)
        impl.a0()
        if (impl.O) {
            impl.l(nodeFactory)
        } else {
            impl.j0()
        }
        U.e_2.Y(setPolicy, composer, rowPolicy)
        U.e_2.Y(setLocals, composer, rowLocals)
        if (impl.O || impl.K() != rowHash) {
            d1.a_2.j(rowHash, impl, rowHash, setHash)
        }
        U.e_2.Y(setModifier, composer, rowModifier)
        val rowScope = x.p0_2.a

        // The order matters: total 0 is tested first because 0 of 0 also satisfies done == total.
        // With total 4 and done 4 the celebration line shows; with done 3 it reads "3 of 4 done
        // today".
        val summary = when {
            total == 0 -> "Nothing on your list"
            done == total -> "All done \u2014 nice work! \ud83c\udf89"
            else -> "$done of $total done today"
        }
        val textStyle = (impl.k(U5.a) as T5).h
        val colors = R.n0_2.a
        val textColor = (impl.k(colors) as l0_2).d
        g5.b(
            summary, rowScope.b(modifier, true), textColor, 0L, null, null, null, 0L, null, null,
            0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65528
        )
        impl.p(true)

        val spacing = 10f
        x.e_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, spacing))
        // The target is done/total, so 3 of 4 gives 0.75. A total of 0 gives 0 instead of 0f/0,
        // which would be NaN. The returned object is read later through its value by the provider
        // lambda.
        val progress = r.h_2.a(
            if (total == 0) 0.0f else done.toFloat() / total,
            r.e_2.p(0.0f, 200.0f, null, 5),
            "p",
            composer,
            3120,
            20,
        )
        val barModifier = Z.o_2.s(
            androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), spacing),
            F.e_2.a,
        )
        val faintColor = n0.v_2.b((impl.k(colors) as l0_2).d, 0.12f)
        val gap = 0f

        impl.W(786177139)
        val progressChanged = impl.f(progress)
        var progressSlot = impl.K()
        val empty = U.m_2.a
        // The provider lambda is rebuilt only when progress changes, and it reads progress.value
        // on each call instead of capturing a fixed number.
        if (progressChanged || progressSlot === empty) {
            progressSlot = { (progress.value as Number).toFloat() }
            impl.g0(progressSlot)
        }
        val progressProvider = progressSlot as () -> Float
        var drawSlot = B.o_2.f(impl, false, 786185392)
        if (drawSlot === empty) {
            drawSlot = { _: p0.e_2 -> }
            impl.g0(drawSlot)
        }
        val noOpDraw = drawSlot as (p0.e_2) -> Unit
        impl.p(false)
        x3_2.b(progressProvider, barModifier, 0L, faintColor, 0, gap, noOpDraw, composer, 1769472, 20)
        impl.p(true)
    }
}
