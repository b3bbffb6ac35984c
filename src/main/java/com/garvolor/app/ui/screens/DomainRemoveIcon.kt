/*
 * Returns a lambda that passes P.b_2.i(), the description "Remove <domain>" and an 18f-sized
 * modifier to o2_2.a. It uses the same skip check.
 */
package com.garvolor.app.ui.screens

import R.o2_2
import U.n_2
import U.r_2

internal fun domainRemoveIcon(domain: String): (n_2, Int) -> Unit = icon@{ composer, changed ->
    if ((changed and 3) == 2) {
        val rs = composer as r_2
        if (rs.B()) {
            rs.P()
            return@icon
        }
    }
    o2_2.a(
        P.b_2.i(), "Remove $domain", androidx.compose.foundation.layout.c_2.l(g0.l_2.a, 18f), 0L, composer, 384,
        8
    )
}
