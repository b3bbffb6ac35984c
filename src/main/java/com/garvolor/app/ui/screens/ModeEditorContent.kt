/*
 * Shows ModeEditor for one captured mode, with a close callback that writes null into editing.
 * That lambda is built only when K returns the m_2.a marker; otherwise K's value is reused.
 */
package com.garvolor.app.ui.screens

import U.m_2

import com.garvolor.app.focus.FocusMode

internal class ModeEditorContent(
    private val mode: FocusMode,
    private val editing: U.d0_2
) : (U.n_2, Int) -> Unit {

    override fun invoke(composer: U.n_2, changed: Int) {
        if ((changed and 3) == 2) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        val impl = composer as U.r_2
        impl.W(-462120039)
        var closeAction: Any? = impl.K()
        if (closeAction === m_2.a) {
            closeAction = { FocusLockScreenKt.`FocusLockScreen$lambda$9`(editing, null) }
            impl.g0(closeAction)
        }
        val onClose = closeAction as () -> Unit
        impl.p(false)
        FocusLockScreenKt.ModeEditor(mode, onClose, impl, 48)
    }
}
