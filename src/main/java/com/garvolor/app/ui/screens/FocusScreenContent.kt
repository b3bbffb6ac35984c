/*
 * Places the setup guide inside GlassScreen for use as animated-visibility content. The scope
 * parameter is not read.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garvolor.app.focus.Method
import com.garvolor.app.ui.theme.GlassScreen

/** Animated-visibility content: the setup guide on a glass screen. */
class FocusScreenContent(
    private val ctx: Context,
    private val showSetup: MutableState<Boolean>,
    private val method: MutableState<Method>,
) {
    @Composable
    operator fun invoke() {
        GlassScreen { SetupGuideContent(ctx, showSetup, method)() }
    }
}
