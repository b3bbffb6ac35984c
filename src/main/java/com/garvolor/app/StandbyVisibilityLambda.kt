/*
 * Shows the standby screen inside an animated visibility block.
 */
package com.garvolor.app

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garvolor.app.ui.screens.StandbyScreen

internal class StandbyVisibilityLambda(
    private val standbyDelegate: MutableState<Boolean>,
    private val suppressAutoDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        visibilityScope: AnimatedVisibilityScope,
    ) {
        // Dismissing clears standby and sets the suppress-auto flag to true in the same call. The
        // handler is remembered, keyed on the standby state, so StandbyScreen gets the same
        // instance across recompositions.
        val onDismiss: Function0<Unit> = remember<Function0<Unit>>(
            standbyDelegate,
            calculation = {
                object : Function0<Unit> {
                    operator override fun invoke() {
                        standbyDelegate.value = false
                        suppressAutoDelegate.value = true
                    }
                }
            },
        )
        StandbyScreen(onDismiss = onDismiss)
    }
}
