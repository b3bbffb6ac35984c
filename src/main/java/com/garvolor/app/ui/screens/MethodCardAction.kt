/*
 * Fills the method card's action with a label and the P.a_2.l() icon. The label is "Setup guide"
 * when the method is Method.Owner and "Set up Focus Lock" for any other method.
 */
package com.garvolor.app.ui.screens

import R.o2_2
import R.p5

import com.garvolor.app.focus.Method

internal class MethodCardAction(private val method: Method) : (x.s0_2, U.n_2, Int) -> Unit {

    override fun invoke(scope: x.s0_2, composer: U.n_2, changed: Int) {
        if ((changed and 0x11) == 16) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        p5.b(if (method == Method.Owner) "Setup guide" else "Set up Focus Lock", null, 0L, 0L, null, null, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        o2_2.a(P.a_2.l(), null, null, 0L, composer, 48, 12)
    }
}
