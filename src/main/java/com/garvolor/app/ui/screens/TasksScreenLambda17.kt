package com.garvolor.app.ui.screens

import R.g5
import androidx.compose.runtime.Composable

/* Lambda #17 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda17: @Composable () -> Unit = {
    g5.b(text = "#home #urgent")
}
