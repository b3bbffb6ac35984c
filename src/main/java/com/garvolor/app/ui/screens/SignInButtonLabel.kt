/*
 * Renders the sign-in button's content. While busy it shows a 20-unit indicator, a 10-unit gap and
 * a message chosen from Pow.checking; otherwise it shows the plain "Sign in" text.
 */
package com.garvolor.app.ui.screens

import R.g5
import R.l0_2
import R.n0_2
import R.x3_2
import U.d0_2
import U.n_2
import U.r_2
import androidx.compose.foundation.layout.c_2
import com.garvolor.app.sync.Pow
import x.o0_2

private class SignInButtonLabel(
    private val busy: d0_2<Boolean>,
) : Function3<o0_2, n_2, Int, Unit> {
    override fun invoke(rowScope: o0_2, composer: n_2, changed: Int) {
        // The skip test here masks changed with 0x11 and compares the result to 16, not 3 and 2.
        if ((changed and 0x11) == 16) {
            val skipping = composer as r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        if (busy.value) {
            val composerImpl = composer as r_2
            composerImpl.W(1267883391)
            // Pow.checking is read on every busy pass and its value is cast to Boolean: true shows
            // the human-check message, and false shows "Unlocking…".
            val checking = Z0.a_2.t(Pow.checking, composerImpl)
            val modifier = g0.l_2.a
            x3_2.a(c_2.k(modifier, 20f), (composerImpl.k(n0_2.a) as l0_2).b, 2f, 0L, 0, composerImpl, 390, 24)
            x.e_2.b(composerImpl, c_2.o(modifier, 10f))
            g5.b(if (checking.value as Boolean) "Checking you're human…" else "Unlocking…", null, 0L, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131070)
            composerImpl.p(false)
        } else {
            val composerImpl = composer as r_2
            // Each branch opens a group with its own key and closes it with p(false) before
            // returning.
            composerImpl.W(-1206015080)
            g5.b("Sign in", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composerImpl, 6, 0, 131070)
            composerImpl.p(false)
        }
    }
}
