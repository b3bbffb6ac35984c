/*
 * Composable that shows SetupGuide with a remembered continue handler. The handler first sets
 * showSetup to false and then reads FocusEngine.method into the method state. That way the lock
 * method reflects any change the setup steps made.
 */
package com.garvolor.app.ui.screens

import U.m_2

import android.content.Context

import com.garvolor.app.focus.FocusEngine

/** Setup guide; finishing it hides the guide and refreshes the lock method. */
class SetupGuideContent(
    private val ctx: Context,
    private val showSetup: U.d0_2,
    private val method: U.d0_2,
) : (U.n_2, Int) -> Unit {
    override fun invoke(composer: U.n_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 3) == 2) {
            val restart = composer as U.r_2
            if (restart.B()) {
                restart.P()
                return
            }
        }
        val impl = composer as U.r_2
        impl.W(-462111874)
        val contextChanged = impl.h(ctx)
        val context = ctx
        val showSetupState = showSetup
        val methodState = method
        var onContinue = impl.K()
        // The handler is rebuilt only when ctx changes. The two state holders it captures are
        // fixed for this instance.
        if (contextChanged || onContinue == m_2.a) {
            onContinue = {
                FocusLockScreenKt.`FocusLockScreen$lambda$12`(showSetupState, false)
                FocusLockScreenKt.`FocusLockScreen$lambda$27`(methodState, FocusEngine.method(context))
            }
            impl.g0(onContinue)
        }
        impl.p(false)
        // The key is passed as 0 here because this call takes its inputs only through the
        // remembered lambda.
        @Suppress("UNCHECKED_CAST")
        FocusLockScreenKt.SetupGuide(onContinue as () -> Unit, impl, 0)
    }
}
