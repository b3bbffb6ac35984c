package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/* Lambda #17 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda17: @Composable () -> Unit = {
    Text(text = "#home #urgent")
}
