/*
 * Renders a running session's countdown as a column of two texts. The first is the time left,
 * formatted from the millisecond count left. The second is an "ends" line built from the session's
 * end time. Both texts take colour c.d, and the second is passed through n0.w_2.b at 0.8f.
 */
package com.garvolor.app.ui.screens

import N0.K_2

import R.c6
import R.d6
import R.p5
import R.v0_2

import com.garvolor.app.focus.FocusEngine
import com.garvolor.app.focus.Session
import com.garvolor.app.focus.TrustedClock

import x.m_2

internal class LiveSessionTimerContent(private val left: Long, private val c: v0_2,
        private val s: Session
) : (U.n_2, Int) -> Unit {

    override fun invoke(composer: U.n_2, changed: Int) {
        if ((changed and 3) == 2) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        val alignment = g0.b_2.s
        val modifier = g0.l_2.a
        val columnPolicy = x.w_2.a(m_2.c, alignment, composer, 48)
        val impl = composer as U.r_2
        val keyHash = impl.P
        val locals = impl.m()
        val materialized = g0.a_2.d(composer, modifier)
        val nodeFactory = E0.j_2.b
        impl.a0()
        if (impl.O) {
            impl.l(nodeFactory)
        } else {
            impl.j0()
        }
        U.e_2.Y(E0.j_2.f, composer, columnPolicy)
        U.e_2.Y(E0.j_2.e, composer, locals)
        val setKeyHash = E0.j_2.g
        if (impl.O || impl.K() != keyHash) {
            b.h_2.k(keyHash, impl, keyHash, setKeyHash)
        }
        U.e_2.Y(E0.j_2.d, composer, materialized)
        // Round the remaining milliseconds up to whole seconds
        val totalSeconds = (left + 999) / 1000
        // Example: left = 3661001 gives 3662 seconds, which is hours 1, minutes 1 and seconds 2,
        // shown as 1:01:02.
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        // Below one hour the hours field is dropped: left = 59001 gives 60 seconds, shown as
        // 01:00.
        val time = if (hours > 0L) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
        val typography = d6.a
        val timeStyle: K_2 = K_2.a((impl.k(typography) as c6).c, 0L, 0L, S0.l_2.i, null, 0L, null, 0, 0L, null, null, 16777211)
        p5.b(time, null, c.d, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, timeStyle, composer, 0, 0, 65530)
        // endT goes through TrustedClock.toWall before FocusEngine.fmtEnd formats it, so this line
        // comes from the session itself and not from left.
        val endsText = "ends " + FocusEngine.fmtEnd(TrustedClock.toWall(s.endT))
        val endsStyle: K_2 = (impl.k(typography) as c6).m
        p5.b(endsText, null, n0.w_2.b(c.d, 0.8f), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, endsStyle, composer, 0,
                0, 65530)
        impl.p(true)
    }
}
