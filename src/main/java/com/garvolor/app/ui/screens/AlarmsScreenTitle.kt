/*
 * Shows the screen title based on the mode read through AlarmsScreen$lambda$1: 1 gives "Timers", 2
 * gives "Stopwatch", and any other value, 0 included, gives "Alarms". The title is not shown when
 * the masked changed bits equal 2 and B() is true.
 */
package com.garvolor.app.ui.screens

import R.g5

internal class AlarmsScreenTitle(internal val modeDelegate: U.Y0_2) : A3.e_2 {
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
        val mode = AlarmsScreenKt.`AlarmsScreen$lambda$1`(modeDelegate)
        val title = if (mode != 1) {
            if (mode != 2) "Alarms" else "Stopwatch"
        } else {
            "Timers"
        }
        g5.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
            131070)
    }
}
