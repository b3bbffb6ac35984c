/*
 * Shows the settings screen wrapped in the glass surface inside an animated visibility block,
 * passing the settings and account flags straight through.
 */
package com.garvolor.app

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garvolor.app.ui.theme.GlassScreen

internal class GlassVisibilityLambda(
    private val showSettingsDelegate: MutableState<Boolean>,
    private val showAccountDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        visibilityScope: AnimatedVisibilityScope,
    ) {
        // A new SettingsGlassLambda is built on each composition, but its remembered handlers
        // survive it.
        GlassScreen(
            content = {
                SettingsGlassLambda(
                    showSettingsDelegate = showSettingsDelegate,
                    showAccountDelegate = showAccountDelegate,
                )()
            },
        )
    }
}
