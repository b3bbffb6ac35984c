package com.garvolor.app.ui.screens

import R.g5
import androidx.compose.runtime.Composable

/* Lambda #22 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda22: @Composable () -> Unit = {
    g5.b(text = "New task")
}
