package com.garvolor.app.ui.screens

import R.g2_2
import androidx.compose.runtime.Composable

/* Lambda #9 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda9: @Composable () -> Unit = {
        g2_2.a(a.a_2.n(), null, modifier = androidx.compose.foundation.layout.c_2.k(g0.l_2.a, 18f))
}
