/*
 * Places the setup guide inside GlassScreen for use as animated-visibility content. The scope
 * parameter is not read.
 */
package com.garvolor.app.ui.screens

import android.content.Context

import com.garvolor.app.ui.theme.GlassKt

/** Animated-visibility content: the setup guide on a glass screen. */
class FocusScreenContent(
    private val ctx: Context,
    private val showSetup: U.d0_2,
    private val method: U.d0_2,
) : (q.q_2, U.n_2, Int) -> Unit {
    override fun invoke(scope: q.q_2, composer: U.n_2, changed: Int) {
        // A new SetupGuideContent is built on each call and wrapped by c0.b_2.c under a fixed key.
        GlassKt.GlassScreen(
            c0.b_2.c(-1378067918, SetupGuideContent(ctx, showSetup, method), composer),
            composer,
            6,
        )
    }
}
