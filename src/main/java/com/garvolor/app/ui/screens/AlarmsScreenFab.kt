/*
 * Passes C3.a_2.C() and a text to g2_2.a, and the text depends on the mode from
 * AlarmsScreen$lambda$1. Mode 1 gives "New timer", and every other mode, 2 included, gives "New
 * alarm".
 */
package com.garvolor.app.ui.screens

import R.g2_2

internal class AlarmsScreenFab(internal val modeDelegate: U.Y0_2) : A3.e_2 {
    override fun invoke(o: Any?, o1: Any?): Any? {
        invoke(o as U.n_2, (o1 as Number).toInt())
        return n3.n_2.a
    }

    fun invoke(composer: U.n_2, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as U.r_2
            if (composerImpl.B()) {
                composerImpl.P()
                return
            }
        }
        val description = if (AlarmsScreenKt.`AlarmsScreen$lambda$1`(modeDelegate) == 1) "New timer" else "New alarm"
        g2_2.a(C3.a_2.C(), description, null, 0L, composer, 0, 12)
    }
}
