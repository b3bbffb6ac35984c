package com.garvolor.app.ui.screens

import R.g2_2
import R.g5
import androidx.compose.runtime.Composable

/* Lambda #18 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda18: @Composable x.o0_2.() -> Unit = {
        g2_2.a(P.c_2.i(), null)
        x.e_2.b(androidx.compose.foundation.layout.c_2.o(g0.l_2.a, 6f))
        g5.b("Delete")
}
