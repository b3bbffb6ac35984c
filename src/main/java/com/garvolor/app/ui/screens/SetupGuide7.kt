/*
 * Supplies the content for cancelling the release confirmation. Its callback only sets
 * confirmReleaseState to false and leaves ownership untouched.
 */
package com.garvolor.app.ui.screens

import R.u2_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class SetupGuide7(
    private val confirmReleaseState: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Returns early when nothing changed and the composer is skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.startReplaceableGroup(-1396055298)
        val confirmRelease = confirmReleaseState
        var onCancel = composer.rememberedValue()
        // The lambda is keyed only on emptiness: it captures just the state holder, so it is
        // created once and reused for the life of this slot.
        if (onCancel == Composer.Empty) {
            onCancel = { confirmRelease.value = false }
            composer.updateRememberedValue(onCancel)
        }
        @Suppress("UNCHECKED_CAST")
        val onDismiss = onCancel as () -> Unit
        composer.endReplaceableGroup()
        u2_2.m(
            onDismiss, null, false, null, null, null, null, null, null,
            ComposableSingletonsFocusLockScreenKt.lambda51, composer, 805306374, 510,
        )
    }
}
