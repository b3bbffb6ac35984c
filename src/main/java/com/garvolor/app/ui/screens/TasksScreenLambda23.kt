package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/* Lambda #23 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda23: @Composable () -> Unit = {
    Icon(Icons.Filled.Add, null)
}
