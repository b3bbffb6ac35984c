/*
 * Composable back button that passes onBack directly to u2_2.i, with a singleton lambda as the
 * button's content.
 */
package com.garvolor.app.ui.screens

import R.u2_2

/**
 * Back button that calls [onBack].
 */
class NavigationBackIcon(
    private val onBack: () -> Unit,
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
        // onBack is passed as is rather than remembered, because it stays the same for the
        // lifetime of this instance.
        u2_2.i(
            onBack,
            null,
            false,
            null,
            null,
            `ComposableSingletons$FocusLockScreenKt`.INSTANCE.`getLambda_2$app_release`(),
            composer,
            196608,
            30,
        )
    }
}
