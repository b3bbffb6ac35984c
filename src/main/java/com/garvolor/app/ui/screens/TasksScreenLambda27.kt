package com.garvolor.app.ui.screens

import R.g2_2
import androidx.compose.runtime.Composable

/* Lambda #27 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda27: @Composable () -> Unit = {
            g2_2.a(w0.c_2.z(), null, modifier = androidx.compose.foundation.layout.c_2.k(g0.l_2.a, 18f))
}
