/*
 * Shows two StandBy switches, Auto StandBy and Night mode. Their checked states come from
 * settingsOf(settingsDelegate), and their changes go straight to Repo through the companion
 * helpers. For each switch, the change handler is looked up between W() and p(false). A new lambda
 * is made only when K() returns the m_2.a sentinel.
 */
package com.garvolor.app.ui.screens

import U.m_2
import com.garvolor.app.data.Repo

internal class StandbyToggles(private val settingsDelegate: U.Y0_2) :
    (U.n_2, Int) -> Unit {
    /**
     * These helpers touch no instance field, so the lambdas that call them capture nothing from
     * this object.
     */
    companion object {
        private fun setStandbyNight(enabled: Boolean) {
            Repo.setStandbyNight(enabled)
        }

        private fun setAutoStandby(enabled: Boolean) {
            Repo.setAutoStandby(enabled)
        }
    }

    override fun invoke(composer: U.n_2, changed: Int) {
        if ((changed and 3) == 2 && (composer as U.r_2).B()) {
            composer.P()
        } else {
            val value = settingsOf(this.settingsDelegate).autoStandby
            val impl = composer as U.r_2
            impl.W(1955978353)
            val it = impl.K()
            var value2 = it
            // On the sentinel, the new lambda is passed to g0 and also used now; otherwise K()'s
            // result is cast back to (Boolean) -> Unit.
            if (it == m_2.a) {
                val local: (Boolean) -> Unit = { enabled -> setAutoStandby(enabled) }

                impl.g0(local)
                value2 = local
            }
            @Suppress("UNCHECKED_CAST")
            val run = value2 as (Boolean) -> Unit
            impl.p(false)

            ToggleRow(
                title = "Auto StandBy",
                description = "Open StandBy when Cobalt is open, charging and turned sideways",
                checked = value,
                onCheckedChange = run,
                impl,
                0xc36
            )

            val value3 = settingsOf(this.settingsDelegate).standbyNight
            // Uses its own key, distinct from the Auto StandBy lookup, with the same sentinel
            // test.
            impl.W(1955983762)
            val it2 = impl.K()
            var value4 = it2
            if (it2 == m_2.a) {
                val local: (Boolean) -> Unit = { enabled -> setStandbyNight(enabled) }

                impl.g0(local)
                value4 = local
            }
            @Suppress("UNCHECKED_CAST")
            val run2 = value4 as (Boolean) -> Unit
            impl.p(false)

            ToggleRow(
                title = "Night mode",
                description = "Dim red StandBy colours for dark rooms",
                checked = value3,
                onCheckedChange = run2,
                impl,
                0xc36
            )
        }
    }
}
