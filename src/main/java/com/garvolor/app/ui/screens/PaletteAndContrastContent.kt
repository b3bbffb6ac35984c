/*
 * Lays out a "Palette style" section and a "Contrast" section, each given content that shares the
 * same ThemeConfig, inside a node arranged with m_2.g(14). The node setup runs first and the two
 * Section calls follow. p(true) comes last, so both sections fall between the a0() call and it.
 * The contrast icon is kept in the static P.c_2.b, so its path is built only while that field is
 * null.
 */
package com.garvolor.app.ui.screens

import U.n0_2
import com.garvolor.app.ui.theme.ThemeConfig
import x.m_2

internal class PaletteAndContrastContent(private val config: ThemeConfig) :
    (q.q_2, U.n_2, Int) -> Unit {
    override fun invoke(scope: q.q_2, composer: U.n_2, changed: Int) {
        // Column with 14dp spacing, emitted as a layout node directly
        val arrangement = m_2.g(14)
        val modifier = g0.l_2.a
        val measurePolicy = x.w_2.a(arrangement, g0.b_2.r, composer, 6)
        val impl = composer as U.r_2
        val keyHash = impl.P_3
        val localMap: n0_2 = impl.m()
        val materialized = g0.a_2.d(composer, modifier)
        val factory = E0.j_2.b
        impl.a0()
        // When O is true the node is created with l(factory); otherwise j0() runs instead.
        if (impl.O) {
            impl.l(factory)
        } else {
            impl.j0()
        }
        U.e_2.Y(E0.j_2.f, composer, measurePolicy)
        U.e_2.Y(E0.j_2.e, composer, localMap)
        val setKeyHash = E0.j_2.g
        // keyHash is written only when O is true or K() returns a value different from it.
        if (impl.O || impl.K() != keyHash) {
            d1.a_2.j(keyHash, impl, keyHash, setKeyHash)
        }
        U.e_2.Y(E0.j_2.d, composer, materialized)

        Section(
            title = "Palette style",
            icon = P.b_2.k(),
            c0.b_2.c(1238123495, PaletteStyleContent(config), composer),
            composer,
            390
        )

        // Rounded.Contrast icon, built once and cached
        var contrastIcon = P.c_2.b
        // The field is null only until the first build; storing the result back means later calls
        // skip all the path code below.
        if (contrastIcon == null) {
            val builder = t0.d_2("Rounded.Contrast", false)
            val fill = n0.V_2(n0.v_2.b)
            val path = B.o_2.d(12.0f, 22.0f)
            path.c(5.52f, 0.0f, 10.0f, -4.48f, 10.0f, -10.0f)
            path.i(17.52f, 2.0f, 12.0f, 2.0f)
            path.i(2.0f, 6.48f, 2.0f, 12.0f)
            path.i(6.48f, 22.0f, 12.0f, 22.0f)
            path.a()
            path.h(13.0f, 4.07f)
            path.c(3.94f, 0.49f, 7.0f, 3.85f, 7.0f, 7.93f)
            path.j(-3.05f, 7.44f, -7.0f, 7.93f)
            path.k(4.07f)
            path.a()
            t0.d_2.a(builder, path.f, 0, fill)
            contrastIcon = builder.b()
            P.c_2.b = contrastIcon
        }

        Section(
            title = "Contrast",
            icon = contrastIcon,
            c0.b_2.c(1640141534, ContrastLevelContent(config), composer),
            composer,
            390
        )
        impl.p(true)
    }
}
