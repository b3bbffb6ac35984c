package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/* Lambda #2 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda2: @Composable () -> Unit = {
    Text(text = "What needs doing?")
}
