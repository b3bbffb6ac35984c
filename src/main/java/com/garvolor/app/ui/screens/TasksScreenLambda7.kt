package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/* Lambda #7 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda7: @Composable () -> Unit = {
                            Text("Next week")
}
