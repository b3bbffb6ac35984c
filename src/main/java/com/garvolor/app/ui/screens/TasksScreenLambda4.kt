package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/* Lambda #4 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda4: @Composable () -> Unit = {
                            Text("No date")
}
