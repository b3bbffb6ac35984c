package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/* Lambda #5 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda5: @Composable () -> Unit = {
                            Text("Today")
}
