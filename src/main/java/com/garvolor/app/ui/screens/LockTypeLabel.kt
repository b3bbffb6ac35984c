/*
 * Returns a lambda that draws lockType.label through p5.b. When changed and 3 equals 2 and B()
 * returns true, it calls P() and draws nothing.
 */
package com.garvolor.app.ui.screens

import R.p5
import U.n_2
import U.r_2
import com.garvolor.app.focus.LockType

internal fun lockTypeLabel(lockType: LockType): (n_2, Int) -> Unit = label@{ composer, changed ->
    if ((changed and 3) == 2) {
        val rs = composer as r_2
        if (rs.B()) {
            rs.P()
            return@label
        }
    }
    p5.b(
        lockType.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
        131070
    )
}
