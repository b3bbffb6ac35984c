package com.garvolor.app.ui.screens

import R.g5
import androidx.compose.runtime.Composable

/* Lambda #5 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda5: @Composable () -> Unit = {
                            g5.b("Today")
}
