/*
 * Composable label for the dialog's dismiss button, whose text depends only on the token count.
 */
package com.garvolor.app.ui.screens

import R.p5

import com.garvolor.app.focus.Tokens

/**
 * Button label text. "Stay locked" when tokens remain, "OK" when none remain.
 */
class EmergencyExitButtonLabel(
    private val tok: Tokens,
) : (x.s0_2, U.n_2, Int) -> Unit {
    override fun invoke(scope: x.s0_2, composer: U.n_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0x11) == 16) {
            val restart = composer as U.r_2
            if (restart.B()) {
                restart.P()
                return
            }
        }
        // A count of 1 or more gives "Stay locked", and zero or a negative count gives "OK". The
        // count is read on each run, so the label follows tok.left whenever this lambda
        // recomposes.
        p5.b(
            if (tok.left > 0) "Stay locked" else "OK",
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            0,
            0,
            131070,
        )
    }
}
