/*
 * Fills the top bar's action slot with a text button whose click passes the selection to onChange
 * and then calls onClose. Its label comes from an AppPickerDoneLabel wrapped with c0.b_2.c, so the
 * count is read from sel where the label is drawn.
 */
package com.garvolor.app.ui.screens

import R.u2_2

import U.m_2

/** Top bar actions: a text button that passes the selection to [onChange] and then closes the picker. */
internal class AppPickerTopBar(
    private val onChange: (Set<String>) -> Unit,
    private val onClose: () -> Unit,
    private val sel: U.d0_2<Set<String>>,
) : (x.s0_2, U.n_2, Int) -> Unit {
    override fun invoke(scope: x.s0_2, composer: U.n_2, changed: Int) {
        // Here the skip test masks changed with 0x11 rather than 3, because this lambda also takes
        // a scope; it skips only when the result is 16 and skipping.B() holds.
        if ((changed and 0x11) == 16) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        val impl = composer as U.r_2
        impl.W(992720547)
        val invalid = impl.f(onChange) or impl.f(onClose)
        var onClick = impl.K()
        // The click lambda is rebuilt only on an onChange or onClose change or when the stored
        // value is m_2.a; sel is read inside it when it runs.
        if (invalid || onClick === m_2.a) {
            onClick = {
                onChange(`AppPicker$lambda$170`(sel))
                onClose()
            }
            impl.g0(onClick)
        }
        impl.p(false)
        u2_2.m(
            onClick as () -> Unit, null, false, null, null, null, null, null, null,
            c0.b_2.c(539615705, AppPickerDoneLabel(sel), impl),
            impl, 805306368, 510
        )
    }
}
