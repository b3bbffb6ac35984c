/*
 * Renders a close icon button whose click hands the current selection set to onChange before
 * calling onClose, so the caller has the final set before the picker goes away. The click lambda
 * is stored with impl.g0 and reused across calls.
 */
package com.garvolor.app.ui.screens

import R.u2_2

import U.m_2

/** Icon button that passes the current selection to [onChange] and then closes the picker. */
internal class AppPickerCloseButton(
    private val onChange: (Set<String>) -> Unit,
    private val onClose: () -> Unit,
    private val sel: U.d0_2<Set<String>>,
) : (U.n_2, Int) -> Unit {
    override fun invoke(composer: U.n_2, changed: Int) {
        // When the low two bits of changed equal 2 and skipping.B() is true, only P() runs and
        // nothing is rebuilt.
        if ((changed and 3) == 2) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        val impl = composer as U.r_2
        impl.W(992716163)
        val invalid = impl.f(onChange) or impl.f(onClose)
        var onClick = impl.K()
        // The lambda is rebuilt only when impl.f flags onChange or onClose, or the stored value is
        // m_2.a; sel is not checked because the lambda reads it at click time.
        if (invalid || onClick === m_2.a) {
            onClick = {
                onChange(`AppPicker$lambda$170`(sel))
                onClose()
            }
            impl.g0(onClick)
        }
        impl.p(false)
        u2_2.i(
            onClick as () -> Unit, null, false, null, null,
            `ComposableSingletons$FocusLockScreenKt`.INSTANCE.`getLambda_36$app_release`(),
            impl, 196608, 30
        )
    }
}
