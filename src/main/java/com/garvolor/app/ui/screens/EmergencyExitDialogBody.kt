/*
 * Builds the confirm button of the emergency-exit dialog as a composable lambda. It emits nothing
 * when tok.left is zero or below. Otherwise it remembers a click handler and recomputes the
 * button's enabled flag on each composition from the typed-text state.
 */
package com.garvolor.app.ui.screens

import R.u2_2

import U.m_2

import android.content.Context

import com.garvolor.app.focus.FocusEngine
import com.garvolor.app.focus.Tokens

/**
 * Confirm action of the emergency-exit dialog. Shown only while tokens remain and enabled once
 * EXIT has been typed; a successful exit calls [onDone] and then [onDismiss].
 */
class EmergencyExitDialogBody(
    private val tok: Tokens,
    private val ctx: Context,
    private val onDone: () -> Unit,
    private val onDismiss: () -> Unit,
    private val typedDelegate: U.d0_2,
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
        if (tok.left > 0) {
            val impl = composer as U.r_2
            impl.W(27314705)
            // The handler is rebuilt when ctx, onDone or onDismiss changes. Using `or` keeps all
            // three comparisons running, so their slots stay aligned.
            val inputsChanged = impl.h(ctx) or impl.f(onDone) or impl.f(onDismiss)
            val context = ctx
            val done = onDone
            val dismiss = onDismiss
            var onConfirm = impl.K()
            if (inputsChanged || onConfirm == m_2.a) {
                onConfirm = {
                    if (FocusEngine.emergencyExit(context)) {
                        done()
                        dismiss()
                    }
                }
                impl.g0(onConfirm)
            }
            impl.p(false)
            @Suppress("UNCHECKED_CAST")
            u2_2.m(
                onConfirm as () -> Unit,
                null,
                FocusLockScreenKt.`EmergencyExitDialog$lambda$124`(typedDelegate) == "EXIT",
                null,
                null,
                null,
                null,
                null,
                null,
                `ComposableSingletons$FocusLockScreenKt`.INSTANCE.`getLambda_19$app_release`(),
                impl,
                805306368,
                506,
            )
        }
    }
}
