/*
 * Renders one segment's label string through g5.b, and only calls P() when the changed bits are 2
 * and B() is true.
 */
package com.garvolor.app.ui.screens

import R.g5

internal class SegmentLabel(private val label: String) : (U.n_2, Int) -> Unit {
    override fun invoke(composer: U.n_2, changed: Int) {
        if ((changed and 3) == 2 && (composer as U.r_2).B()) {
            composer.P()
        } else {
            // Single-line text
            g5.b(
                label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null,
                composer, 0, 0xc00, 122878
            )
        }
    }
}
