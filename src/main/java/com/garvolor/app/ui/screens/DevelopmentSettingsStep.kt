/*
 * Renders a setup-guide button that opens the system developer settings screen. The click lambda
 * is rebuilt only when the step flags or the held context call for it.
 */
package com.garvolor.app.ui.screens

import R.u2_2
import U.m_2
import android.content.Context
import android.content.Intent
import android.provider.Settings
import x.y_2

internal class DevelopmentSettingsStep(private val ctx: Context) : (y_2, U.n_2, Int) -> Unit {
    override fun invoke(step: y_2, composer: U.n_2, flags: Int) {
        var flags = flags
        // When bits 0x6 are clear, this records 4 or 2 from f(step). For example, flags 0x10 with
        // f false becomes 0x12, which lets the check below skip.
        if (flags and 0x6 == 0) flags = flags or if ((composer as U.r_2).f(step)) 4 else 2
        // Nothing changed: let the composer skip this group.
        if (flags and 0x13 == 0x12 && (composer as U.r_2).B()) { composer.P(); return }
        val composerImpl = composer as U.r_2
        composerImpl.W(1358252105)
        val changed = (flags and 0xe == 4) or composerImpl.h(ctx)
        val context = ctx
        var onClick = composerImpl.K()
        if (changed || onClick === m_2.a) {
            onClick = { openDevelopmentSettings(context) }
            composerImpl.g0(onClick)
        }
        composerImpl.p(false)
        @Suppress("UNCHECKED_CAST")
        u2_2.k(
            onClick as () -> Unit, null, false, null, null, null, null, null, null,
            `ComposableSingletons$FocusLockScreenKt`.`lambda-43`, composerImpl, 805306368, 510,
        )
    }

    private fun openDevelopmentSettings(context: Context) {
        // runCatching drops any failure to start the screen, and FLAG_ACTIVITY_NEW_TASK lets the
        // start work from a context that is not an Activity.
        runCatching {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
