/*
 * Shows a pill reading "On" or "Weaker", with its colour and boolean all taken from
 * SetupGuide$lambda$185 applied to the a11y state.
 */
package com.garvolor.app.ui.screens

import U.n_2
import U.r_2

internal class AccessibilityPill(private val a11y: U.d0_2) : (n_2, Int) -> Unit {
    override fun invoke(composer: n_2, flags: Int) {
        if (flags and 3 == 2 && (composer as r_2).B()) { composer.P(); return }
        Pill(
            if (`SetupGuide$lambda$185`(a11y)) "On" else "Weaker",
            if (`SetupGuide$lambda$185`(a11y)) P.b_2.h() else P.a_2.u(),
            `SetupGuide$lambda$185`(a11y),
            false, composer, 0, 8,
        )
    }
}
