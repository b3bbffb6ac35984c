package com.garvolor.app.ui.screens

import R.g5
import androidx.compose.runtime.Composable

/* Lambda #20 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda20: @Composable x.o0_2.() -> Unit = {
        g5.b("Cancel")
}
