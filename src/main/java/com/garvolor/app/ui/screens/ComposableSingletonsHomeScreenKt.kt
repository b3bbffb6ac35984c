/*
 * Keeps three composable lambdas as shared values, and each one forwards straight to an object's
 * invoke.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsHomeScreenKt {
    internal val lambda_1: @Composable () -> Unit = { ComposableSingletonsHomeScreenKt1.invoke() }
    internal val lambda_2: @Composable () -> Unit = { ComposableSingletonsHomeScreenKt2.invoke() }
    /**
     * The with call brings the object into scope next to the lambda's RowScope receiver, so the
     * invoke call can see both.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = { with(ComposableSingletonsHomeScreenKt3) { invoke() } }
}
