package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/* Lambda #3 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda3: @Composable () -> Unit = {
    Text(text = "Notes (optional)")
}
