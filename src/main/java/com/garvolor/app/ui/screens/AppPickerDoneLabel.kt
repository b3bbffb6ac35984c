/*
 * Renders the button text from the size of the current selection set, read each time the label
 * runs.
 */
package com.garvolor.app.ui.screens

import R.p5

/** The "Done (n)" label showing the current selection count. */
internal class AppPickerDoneLabel(
    private val sel: U.d0_2<Set<String>>,
) : (x.s0_2, U.n_2, Int) -> Unit {
    override fun invoke(scope: x.s0_2, composer: U.n_2, changed: Int) {
        if ((changed and 0x11) == 16) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        // The count is the set's size, so two selected packages read "Done (2)" and an empty set
        // reads "Done (0)".
        val count = `AppPicker$lambda$170`(sel).size
        p5.b(
            "Done (" + count + ")", null, 0L, 0L, null,
            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
        )
    }
}
