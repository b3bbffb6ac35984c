/*
 * Shows the current error message as text styled with two values read through composerImpl.k.
 */
package com.garvolor.app.ui.screens

import R.T5
import R.U5
import R.g5
import R.l0_2
import R.n0_2
import U.d0_2
import U.n_2
import U.r_2
import q.q_2

private class SignInErrorText(
    private val error: d0_2<String?>,
) : Function3<q_2, n_2, Int, Unit> {
    override fun invoke(visibilityScope: q_2, composer: n_2, changed: Int) {
        val message = error.value
        // A null error renders as empty text rather than being left out.
        val text = message ?: ""
        val composerImpl = composer as r_2
        g5.b(text, null, (composerImpl.k(n0_2.a) as l0_2).w, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, (composerImpl.k(U5.a) as T5).k, composer, 0, 0, 65530)
    }
}
