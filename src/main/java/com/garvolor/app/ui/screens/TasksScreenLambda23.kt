package com.garvolor.app.ui.screens

import R.g2_2
import androidx.compose.runtime.Composable

/* Lambda #23 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda23: @Composable () -> Unit = {
    g2_2.a(C3.a_2.C(), null)
}
