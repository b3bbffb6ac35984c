/*
 * Shows the final "You're set" card with a hint and a release button. The button records
 * confirmation in confirmRelease and is enabled only while SetupGuide$lambda$196(session) yields
 * null.
 */
package com.garvolor.app.ui.screens

import R.u2_2
import U.Z0_2
import U.m_2
import x.y_2

internal class ReleaseConfirmedStep(
    private val confirmRelease: U.d0_2,
    private val session: Z0_2,
) : (y_2, U.n_2, Int) -> Unit {
    override fun invoke(card: y_2, composer: U.n_2, flags: Int) {
        if (flags and 0x11 == 16 && (composer as U.r_2).B()) { composer.P(); return }
        FTitle("You're set", P.b_2.h(), null, composer, 6, 4)
        `_access$FHint_iJQMabo`(
            "Add your accounts back if you removed them. To uninstall Cobalt later, stop it being device owner first (only possible when no session is running).",
            0L, composer, 6, 2,
        )
        val composerImpl = composer as U.r_2
        composerImpl.W(1358318811)
        val confirmReleaseState = confirmRelease
        var onClick = composerImpl.K()
        // Only the m_2.a check guards this slot, so the lambda is built on the first pass and the
        // stored one is reused on every later pass.
        if (onClick === m_2.a) {
            onClick = { markReleaseConfirmed(confirmReleaseState) }
            composerImpl.g0(onClick)
        }
        composerImpl.p(false)
        // Releasing is only enabled while no session is running.
        @Suppress("UNCHECKED_CAST")
        u2_2.k(
            onClick as () -> Unit, null, `SetupGuide$lambda$196`(session) == null, null, null, null, null,
            null, null, `ComposableSingletons$FocusLockScreenKt`.`lambda-45`, composerImpl, 805306374, 506,
        )
    }

    private fun markReleaseConfirmed(d: U.d0_2) {
        // Sets the shared confirmRelease state to true through SetupGuide$lambda$195, the only
        // write this class makes to it.
        `SetupGuide$lambda$195`(d, true)
    }
}
