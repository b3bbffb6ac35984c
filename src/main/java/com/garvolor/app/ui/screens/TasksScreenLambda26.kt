package com.garvolor.app.ui.screens

import R.g2_2
import R.n0_2
import androidx.compose.runtime.Composable

/* Lambda #26 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda26: @Composable () -> Unit = {
    g2_2.a(a.a_2.t(), "Add task", tint = n0_2.a.current.a)
}
