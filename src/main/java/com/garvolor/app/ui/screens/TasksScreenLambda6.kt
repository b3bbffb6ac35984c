package com.garvolor.app.ui.screens

import R.g5
import androidx.compose.runtime.Composable

/* Lambda #6 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda6: @Composable () -> Unit = {
                            g5.b("Tomorrow")
}
