/*
 * Supplies the content for a release confirmation. When triggered, its remembered callback calls
 * FocusAdmin.releaseOwner and then re-reads FocusAdmin.isOwner into ownerState instead of assuming
 * the release worked. Finally it sets confirmReleaseState to false.
 */
package com.garvolor.app.ui.screens

import R.u2_2
import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.garvolor.app.focus.FocusAdmin

internal class SetupGuide6(
    private val ctx: Context,
    private val ownerState: MutableState<Boolean>,
    private val confirmReleaseState: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skips recomposition when the caller marks nothing changed and the composer allows
        // skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.startReplaceableGroup(-1396060291)
        val ctxChanged = composer.changed(ctx)
        val context = ctx
        val owner = ownerState
        val confirmRelease = confirmReleaseState
        var onRelease = composer.rememberedValue()
        // The callback is rebuilt only on first composition or when ctx changes, since the state
        // holders it captures are fixed for this instance.
        if (ctxChanged || onRelease == Composer.Empty) {
            onRelease = {
                FocusAdmin.releaseOwner(context)
                owner.value = FocusAdmin.isOwner(context)
                confirmRelease.value = false
            }
            composer.updateRememberedValue(onRelease)
        }
        @Suppress("UNCHECKED_CAST")
        val onConfirm = onRelease as () -> Unit
        composer.endReplaceableGroup()
        u2_2.m(
            onConfirm, null, false, null, null, null, null, null, null,
            ComposableSingletonsFocusLockScreenKt.lambda50, composer, 805306368, 510,
        )
    }
}
