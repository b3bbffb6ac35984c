package com.garvolor.app.ui.screens

import R.g5
import androidx.compose.runtime.Composable

/* Lambda #4 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda4: @Composable () -> Unit = {
                            g5.b("No date")
}
