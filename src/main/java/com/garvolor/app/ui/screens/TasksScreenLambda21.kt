/*
 * Draws an icon with the content description "Clear completed" through g2_2.a. The vector comes
 * from the shared field P.a_2.i_2, and only a null field triggers the path building below, whose
 * result is written back so that every later call reuses it.
 */
package com.garvolor.app.ui.screens

import R.g2_2
import androidx.compose.runtime.Composable
import t0.z_2

/* Lambda #21 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda21: @Composable () -> Unit = {
    var icon = P.a_2.i_2
    // Builds the Rounded.DeleteSweep vector once and caches it for later calls.
    if (icon == null) {
        val builder = t0.d_2("Rounded.DeleteSweep", false)
        val defaultFillType = z_2.a
        val fill = n0.V_2(n0.v_2.b)
        val path = U.X0_2(3)
        // The first three groups run the same command sequence, starting at x 16 with y 16, 8 and
        // 12. They differ only in the offset passed to e: 2, 5 and 4 forward, then the same amount
        // back.
        path.h(16.0f, 16.0f)
        path.e(2.0f)
        path.c(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
        path.j(-0.45f, 1.0f, -1.0f, 1.0f)
        path.e(-2.0f)
        path.c(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
        path.j(0.45f, -1.0f, 1.0f, -1.0f)
        path.a()
        path.h(16.0f, 8.0f)
        path.e(5.0f)
        path.c(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
        path.j(-0.45f, 1.0f, -1.0f, 1.0f)
        path.e(-5.0f)
        path.c(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
        path.j(0.45f, -1.0f, 1.0f, -1.0f)
        path.a()
        path.h(16.0f, 12.0f)
        path.e(4.0f)
        path.c(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
        path.j(-0.45f, 1.0f, -1.0f, 1.0f)
        path.e(-4.0f)
        path.c(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
        path.j(0.45f, -1.0f, 1.0f, -1.0f)
        path.a()
        // The last two groups use their own command sequences, and each of them ends with a(), as
        // the first three do.
        path.h(3.0f, 18.0f)
        path.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        path.e(6.0f)
        path.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
        path.f(13.0f, 8.0f)
        path.f(3.0f, 8.0f)
        path.l(10.0f)
        path.a()
        path.h(13.0f, 5.0f)
        path.e(-2.0f)
        path.g(-0.71f, -0.71f)
        path.c(-0.18f, -0.18f, -0.44f, -0.29f, -0.7f, -0.29f)
        path.f(6.41f, 4.0f)
        path.c(-0.26f, 0.0f, -0.52f, 0.11f, -0.7f, 0.29f)
        path.f(5.0f, 5.0f)
        path.f(3.0f, 5.0f)
        path.c(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
        path.j(0.45f, 1.0f, 1.0f, 1.0f)
        path.e(10.0f)
        path.c(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
        path.j(-0.45f, -1.0f, -1.0f, -1.0f)
        path.a()
        t0.d_2.a(builder, path.f, 0, fill)
        // The field is written only after builder.b() returns, so it never holds a half-built
        // icon.
        icon = builder.b()
        P.a_2.i_2 = icon
    }
    g2_2.a(icon, "Clear completed")
}
