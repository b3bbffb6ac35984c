/*
 * Lays out one lazy item as a horizontal row of chips, one per TaskFilter entry in declaration
 * order, spaced by 8 and padded by 4 vertically. The selected filter is read from filterState
 * through TasksScreen$lambda$8 and changed through TasksScreen$lambda$9, so the row keeps no
 * selection of its own. Each chip's label comes from FilterLabel with the same tasks and today.
 */
package com.garvolor.app.ui.screens

import R.M1_2
import R.l0_2
import U.Y0_2
import U.d0_2
import U.n_2
import U.r_2

internal class FilterRow(
    private val filterState: d0_2,
    private val tasks: Y0_2,
    private val today: Long,
) : (androidx.compose.foundation.lazy.a_2, n_2, Int) -> Unit {
    override fun invoke(
        item: androidx.compose.foundation.lazy.a_2,
        composer: n_2,
        changed: Int,
    ) {
        if ((changed and 0x11) == 16) {
            val skipping = composer as r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        val rowModifier = androidx.compose.foundation.layout.a_2.m(
            s.v_2.m(androidx.compose.foundation.layout.c_2.c(g0.l_2.a, 1.0f), s.v_2.r(composer)),
            0.0f,
            4f,
            1,
        )
        val arrangement = x.m_2.g(8f)

        // Row node
        val rowPolicy = x.m0_2.b(arrangement, g0.b_2.o, composer, 6)
        val impl = composer as r_2
        val rowHash = impl.P_3
        val rowLocals = impl.m()
        val materialized = g0.a_2.d(composer, rowModifier)
        val nodeFactory = E0.j_2.b
        impl.a0()
        if (impl.O) {
            impl.l(nodeFactory)
        } else {
            impl.j0()
        }
        U.e_2.Y(E0.j_2.f, composer, rowPolicy)
        U.e_2.Y(E0.j_2.e, composer, rowLocals)
        val setHash = E0.j_2.g
        if (impl.O || impl.K() != rowHash) {
            d1.a_2.j(rowHash, impl, rowHash, setHash)
        }
        U.e_2.Y(E0.j_2.d, composer, materialized)

        impl.W(-1287786010)
        // Each pass caches its own click lambda, keyed on filterState and the filter, so clicking
        // a chip sets that chip's filter. Only the chip equal to the current filter gets selected
        // true and the leading lambda from getLambda_9.
        for (filter in TaskFilter.entries) {
            val selected = TasksScreenKt.`TasksScreen$lambda$8`(filterState) == filter
            impl.W(786203356)
            val clickKeysChanged = impl.f(filterState) or impl.f(filter)
            var clickSlot = impl.K()
            if (clickKeysChanged || clickSlot === U.m_2.a) {
                clickSlot = { TasksScreenKt.`TasksScreen$lambda$9`(filterState, filter) }
                impl.g0(clickSlot)
            }
            val onClick = clickSlot as () -> Unit
            impl.p(false)
            val label = c0.b_2.c(-225245564, FilterLabel(filter, tasks, today), composer)
            val leadingIcon = if (TasksScreenKt.`TasksScreen$lambda$8`(filterState) == filter) {
                `ComposableSingletons$TasksScreenKt`.INSTANCE.`getLambda_9$app_release`()
            } else {
                null
            }
            val shape = F.e_2.a
            val colors = R.n0_2.a
            // The chip colors take a, then b twice, from the l0_2 value read through k(R.n0_2.a).
            val chipColors = M1_2.a(
                (impl.k(colors) as l0_2).a,
                (impl.k(colors) as l0_2).b,
                (impl.k(colors) as l0_2).b,
                composer,
                2431,
            )
            R.b0_2.a(
                selected, onClick, label, null, false, leadingIcon, null, shape, chipColors,
                null, null, null, composer, 384, 0, 3672
            )
        }
        // This p(false) ends the W group opened before the loop, and the p(true) after it matches
        // the row's a0. Keep this order if anything is added outside the loop.
        impl.p(false)
        impl.p(true)
    }
}
