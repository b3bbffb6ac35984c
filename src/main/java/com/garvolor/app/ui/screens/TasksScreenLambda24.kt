package com.garvolor.app.ui.screens

import R.g5
import androidx.compose.runtime.Composable

/* Lambda #24 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda24: @Composable () -> Unit = {
    g5.b(text = "Quick add: call mom fri 5pm !high #home", maxLines = 1, overflow = 2)
}
