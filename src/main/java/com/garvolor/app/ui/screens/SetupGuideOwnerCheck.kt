/*
 * Polls device-owner, accessibility-blocker and admin status into Compose states, so the setup
 * guide updates as the user finishes steps elsewhere.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.focus.FocusAdmin
import com.garvolor.app.focus.FocusBlocker
import kotlinx.coroutines.delay

// Re-reads the setup state every 1.5 s while the guide is shown.
internal suspend fun SetupGuideOwnerCheck(
    ctx: android.content.Context,
    owner: androidx.compose.runtime.MutableState<Boolean>,
    a11y: androidx.compose.runtime.MutableState<Boolean>,
    admin: androidx.compose.runtime.MutableState<Boolean>,
) {
    // Never returns; it stops only when the calling coroutine is cancelled, at the delay.
    while (true) {
        owner.value = FocusAdmin.isOwner(ctx)
        a11y.value = FocusBlocker.enabled(ctx)
        admin.value = com.garvolor.app.focus.FocusAdmin.isAdmin(ctx)
        delay(1_500)
    }
}
