/*
 * A suspending loop that keeps the method state in step with FocusEngine and re-runs the check
 * once a running session has used up its time. It never returns on its own. It ends only when its
 * coroutine is cancelled, which delay observes.
 */
package com.garvolor.app.ui.screens

import android.content.Context

import com.garvolor.app.focus.FocusEngine
import com.garvolor.app.focus.FocusStore

import androidx.compose.runtime.MutableState
import com.garvolor.app.focus.Method
import kotlinx.coroutines.delay

/**
 * Runs a focus check, then every 2 seconds refreshes the lock method and checks again once an
 * active session has no time left.
 */
suspend fun pollFocusMethod(ctx: Context, method: MutableState<Method>) {
    FocusEngine.check(ctx)
    while (true) {
        method.value = FocusEngine.method(ctx)
        // With no session this check is skipped. A remaining time of exactly 0 counts as expired.
        if (FocusStore.session.value != null && FocusEngine.remainingMs() <= 0L) {
            FocusEngine.check(ctx)
        }
        delay(2000L)
    }
}
