package com.garvolor.app.ui.screens

import R.g5
import androidx.compose.runtime.Composable

/* Lambda #3 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda3: @Composable () -> Unit = {
    g5.b(text = "Notes (optional)")
}
