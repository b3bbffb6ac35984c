package com.garvolor.app.ui.screens

import R.g2_2
import R.n0_2
import androidx.compose.runtime.Composable

/* Lambda #25 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda25: @Composable () -> Unit = {
    g2_2.a(
        a.a_2.p(),
        null,
        tint = n0_2.a.current.a
    )
}
