package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/* Lambda #22 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda22: @Composable () -> Unit = {
    Text(text = "New task")
}
