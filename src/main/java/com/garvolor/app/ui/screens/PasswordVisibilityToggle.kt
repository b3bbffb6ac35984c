/*
 * Renders a button whose click flips a shared Boolean state and whose content is an icon and
 * description that follow that state. invoke builds one click lambda that calls
 * togglePasswordVisibility. It passes that lambda to l2_2.h together with a nested content lambda,
 * which reads show.value on every pass to choose between two vector icons. Each icon is built from
 * its path the first time it is needed and stored in P.c_2.o or P.b_2.o, so later passes reuse it.
 */
package com.garvolor.app.ui.screens

import B.o_2
import R.g2_2
import R.l2_2
import U.d0_2
import U.m_2
import U.n_2
import U.r_2
import n0.V_2
import n0.v_2
import t0.d_2
import t0.e_2

/**
 * Holds only the show state object: the click writes it and the content lambda reads it, so the
 * icon and the label follow the same value.
 */
private class PasswordVisibilityToggle(
    private val show: d0_2<Boolean>,
) : Function2<n_2, Int, Unit> {
    override fun invoke(composer: n_2, changed: Int) {
        // The early return happens only when the low two bits of changed equal 2 and B() returns
        // true; any other combination always runs the full body.
        if ((changed and 3) == 2) {
            val skipping = composer as r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        val composerImpl = composer as r_2
        composerImpl.W(-1206082087)
        // The click handler is created once and kept in the slot table.
        var onClick = composerImpl.K()
        // The lambda is matched by identity against m_2.a and no input is checked, so it is never
        // rebuilt when show changes. That is enough because it reads show.value when clicked
        // rather than capturing the Boolean.
        if (onClick === m_2.a) {
            onClick = { togglePasswordVisibility(show) }
            composerImpl.g0(onClick)
        }
        composerImpl.p(false)
        l2_2.h(onClick as () -> Unit, null, false, null, null,
            c0.b_2.c(1975761925, { iconComposer: n_2, iconChanged: Int ->
                if ((iconChanged and 3) == 2) {
                    // The content lambda repeats the outer skip test against its own iconChanged
                    // bits before drawing anything.
                    val iconSkipping = iconComposer as r_2
                    if (iconSkipping.B()) {
                        iconSkipping.P()
                        return@c
                    }
                }
                var icon: e_2?
                if (show.value) {
                    // Built on first use, then cached.
                    icon = P.c_2.o
                    // A true show pairs the Rounded.VisibilityOff icon with the "Hide password"
                    // text below, so icon and label describe what the next click will do.
                    if (icon == null) {
                        val builder = d_2("Rounded.VisibilityOff", false)
                        val fill = V_2(v_2.b)
                        val path = o_2.d(12.0f, 6.5f)
                        path.c(2.76f, 0.0f, 5.0f, 2.24f, 5.0f, 5.0f)
                        path.c(0.0f, 0.51f, -0.1f, 1.0f, -0.24f, 1.46f)
                        path.g(3.06f, 3.06f)
                        path.c(1.39f, -1.23f, 2.49f, -2.77f, 3.18f, -4.53f)
                        path.b(21.27f, 7.11f, 17.0f, 4.0f, 12.0f, 4.0f)
                        path.c(-1.27f, 0.0f, -2.49f, 0.2f, -3.64f, 0.57f)
                        path.g(2.17f, 2.17f)
                        path.c(0.47f, -0.14f, 0.96f, -0.24f, 1.47f, -0.24f)
                        path.a()
                        path.h(2.71f, 3.16f)
                        path.c(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        path.g(1.97f, 1.97f)
                        path.b(3.06f, 7.83f, 1.77f, 9.53f, 1.0f, 11.5f)
                        path.b(2.73f, 15.89f, 7.0f, 19.0f, 12.0f, 19.0f)
                        path.c(1.52f, 0.0f, 2.97f, -0.3f, 4.31f, -0.82f)
                        path.g(2.72f, 2.72f)
                        path.c(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                        path.c(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                        path.f(4.13f, 3.16f)
                        path.c(-0.39f, -0.39f, -1.03f, -0.39f, -1.42f, 0.0f)
                        path.a()
                        path.h(12.0f, 16.5f)
                        path.c(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                        path.c(0.0f, -0.77f, 0.18f, -1.5f, 0.49f, -2.14f)
                        path.g(1.57f, 1.57f)
                        path.c(-0.03f, 0.18f, -0.06f, 0.37f, -0.06f, 0.57f)
                        path.c(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
                        path.c(0.2f, 0.0f, 0.38f, -0.03f, 0.57f, -0.07f)
                        path.f(14.14f, 16.0f)
                        path.c(-0.65f, 0.32f, -1.37f, 0.5f, -2.14f, 0.5f)
                        path.a()
                        path.h(14.97f, 11.17f)
                        path.c(-0.15f, -1.4f, -1.25f, -2.49f, -2.64f, -2.64f)
                        path.g(2.64f, 2.64f)
                        path.a()
                        // The path is handed to the builder only after its last command, and the
                        // result is written back to P.c_2.o, so the null check above skips this
                        // block on every later pass.
                        d_2.a(builder, path.f, 0, fill)
                        icon = builder.b()
                        P.c_2.o = icon
                    }
                } else {
                    // This branch mirrors the one above, using the Rounded.Visibility icon, its
                    // own cache slot P.b_2.o and the "Show password" label.
                    icon = P.b_2.o
                    if (icon == null) {
                        val builder = d_2("Rounded.Visibility", false)
                        val fill = V_2(v_2.b)
                        val path = o_2.d(12.0f, 4.0f)
                        path.b(7.0f, 4.0f, 2.73f, 7.11f, 1.0f, 11.5f)
                        path.b(2.73f, 15.89f, 7.0f, 19.0f, 12.0f, 19.0f)
                        path.j(9.27f, -3.11f, 11.0f, -7.5f)
                        path.b(21.27f, 7.11f, 17.0f, 4.0f, 12.0f, 4.0f)
                        path.a()
                        path.h(12.0f, 16.5f)
                        path.c(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                        path.j(2.24f, -5.0f, 5.0f, -5.0f)
                        path.j(5.0f, 2.24f, 5.0f, 5.0f)
                        path.j(-2.24f, 5.0f, -5.0f, 5.0f)
                        path.a()
                        path.h(12.0f, 8.5f)
                        path.c(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                        path.j(1.34f, 3.0f, 3.0f, 3.0f)
                        path.j(3.0f, -1.34f, 3.0f, -3.0f)
                        path.j(-1.34f, -3.0f, -3.0f, -3.0f)
                        path.a()
                        d_2.a(builder, path.f, 0, fill)
                        icon = builder.b()
                        P.b_2.o = icon
                    }
                }
                // show.value is read again here rather than reusing the branch decision; both
                // reads happen in the same pass, so the icon and the text are picked from one
                // state.
                g2_2.a(icon, if (show.value) "Hide password" else "Show password", null, 0L,
                    iconComposer, 0, 12)
            }, composerImpl), composerImpl, 196614, 30)
    }

    companion object {
        /**
         * Flips the Boolean: false becomes true and true becomes false; the content lambda reads
         * the new value on its next pass.
         */
        internal fun togglePasswordVisibility(show: d0_2<Boolean>) { show.value = !show.value }
    }
}
