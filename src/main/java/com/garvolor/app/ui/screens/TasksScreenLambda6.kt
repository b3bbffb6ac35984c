package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/* Lambda #6 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda6: @Composable () -> Unit = {
                            Text("Tomorrow")
}
