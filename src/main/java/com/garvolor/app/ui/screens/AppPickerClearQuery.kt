/*
 * Renders a clear button only while the query text is non-empty; its click writes the empty string
 * back to q. An empty query emits nothing at all.
 */
package com.garvolor.app.ui.screens

import R.u2_2

import U.m_2

/** Icon button that clears the query; shown only while the query is non-empty. */
internal class AppPickerClearQuery(
    private val q: U.d0_2<String>,
) : (U.n_2, Int) -> Unit {
    override fun invoke(composer: U.n_2, changed: Int) {
        if ((changed and 3) == 2) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        // When the query is empty, the whole block, including its impl.W and impl.p(false) pair,
        // is skipped, so nothing is emitted.
        if (`AppPicker$lambda$167`(q).length > 0) {
            val impl = composer as U.r_2
            impl.W(150890032)
            var onClick = impl.K()
            // The click lambda has no inputs to check, so it is built once and rebuilt only when
            // the stored value is m_2.a; it reads q through the setter when clicked.
            if (onClick === m_2.a) {
                onClick = { `AppPicker$lambda$168`(q, "") }
                impl.g0(onClick)
            }
            impl.p(false)
            u2_2.i(
                onClick as () -> Unit, null, false, null, null,
                `ComposableSingletons$FocusLockScreenKt`.INSTANCE.`getLambda_39$app_release`(),
                impl, 196614, 30
            )
        }
    }
}
