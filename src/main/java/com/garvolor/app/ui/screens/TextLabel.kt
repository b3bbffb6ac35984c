/*
 * Shows the string given at construction through g5.b with default arguments. When changed masked
 * with 3 equals 2 and B() is true, it runs P() and returns instead.
 */
package com.garvolor.app.ui.screens

import R.g5
import U.n_2
import U.r_2

internal class TextLabel(private val text: String) : (n_2, Int) -> Unit {
    override fun invoke(composer: n_2, changed: Int) {
        if ((changed and 3) == 2) {
            val skipping = composer as r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        g5.b(
            text, null, 0L, 0L, null, null, null, 0L, null, null,
            0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
        )
    }
}
