package com.garvolor.app.ui.screens

import R.g5
import androidx.compose.runtime.Composable

/* Lambda #7 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda7: @Composable () -> Unit = {
                            g5.b("Next week")
}
