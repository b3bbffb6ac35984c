/*
 * Provides one lazy item that places ProgressBarContent, built from the same two totals, inside
 * U4.a. It passes a shape from F.e_2.a(24) and the c color of the l0_2 value read through
 * k(R.n0_2.a). Like the other items, it returns after P() when changed masked with 0x11 equals 16
 * and B() is true.
 */
package com.garvolor.app.ui.screens

import R.U4
import R.l0_2
import U.n_2
import U.r_2

internal class ProgressItem(
    private val totalToday: Int,
    private val doneToday: Int,
) : (androidx.compose.foundation.lazy.a_2, n_2, Int) -> Unit {
    override fun invoke(
        item: androidx.compose.foundation.lazy.a_2,
        composer: n_2,
        changed: Int,
    ) {
        if ((changed and 0x11) == 16) {
            val skipping = composer as r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        val shape = F.e_2.a(24)
        val colors = R.n0_2.a
        U4.a(
            null,
            shape,
            ((composer as r_2).k(colors) as l0_2).c,
            0L,
            0.0f,
            0.0f,
            null,
            c0.b_2.c(462956273, ProgressBarContent(totalToday, doneToday), composer),
            composer,
            12582912,
            121,
        )
    }
}
