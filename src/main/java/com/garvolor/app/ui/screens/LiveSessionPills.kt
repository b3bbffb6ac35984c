/*
 * Emits the pills that describe a running session: its lock label, the blocked app count, the
 * blocked site count only when domains is non-empty, and "System block" for Method.Owner or
 * "Accessibility block" for any other method.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.focus.LockType
import com.garvolor.app.focus.Method
import com.garvolor.app.focus.Session

internal class LiveSessionPills(
    private val s: Session
) : (x.S_2, U.n_2, Int) -> Unit {

    override fun invoke(scope: x.S_2, composer: U.n_2, changed: Int) {
        if ((changed and 0x11) == 16) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        // The lock pill's colour comes from P.a_2.n() only for LockType.Perm and from P.c_2.l()
        // for every other lock type.
        FocusLockScreenKt.Pill(s.lock.label, if (s.lock == LockType.Perm) P.a_2.n() else P.c_2.l(), false, true, composer, 3072, 4)
        FocusLockScreenKt.Pill(s.blocked.size.toString() + " apps blocked", w0.c_2.v(), false, false, composer, 0, 12)
        val impl = composer as U.r_2
        // This W/p(false) pair wraps the optional sites pill and runs whether or not that pill
        // appears.
        impl.W(308026908)
        if (s.domains.isNotEmpty()) {
            FocusLockScreenKt.Pill(s.domains.size.toString() + " sites blocked", P.c_2.j(), false, false, impl, 0, 12)
        }
        impl.p(false)
        FocusLockScreenKt.Pill(if (s.method == Method.Owner) "System block" else "Accessibility block", P.b_2.s(), false, false, impl, 0, 12)
    }
}
