/*
 * Returns a lambda that draws the given domain string through p5.b. It skips drawing when changed
 * and 3 equals 2 and B() holds.
 */
package com.garvolor.app.ui.screens

import R.p5
import U.n_2
import U.r_2

internal fun domainChipLabel(domain: String): (n_2, Int) -> Unit = label@{ composer, changed ->
    if ((changed and 3) == 2) {
        val rs = composer as r_2
        if (rs.B()) {
            rs.P()
            return@label
        }
    }
    p5.b(domain, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
}
