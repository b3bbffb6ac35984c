package com.garvolor.app.ui.screens

import R.g5
import androidx.compose.runtime.Composable

/* Lambda #2 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda2: @Composable () -> Unit = {
    g5.b(text = "What needs doing?")
}
