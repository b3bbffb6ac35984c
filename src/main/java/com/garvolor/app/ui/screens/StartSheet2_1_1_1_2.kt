/*
 * Label for one minute preset: it converts mm to milliseconds and shows the text that
 * FocusEngine.fmtLeft returns.
 */
package com.garvolor.app.ui.screens

import R.p5
import androidx.compose.runtime.Composer
import com.garvolor.app.focus.FocusEngine

internal class StartSheet2_1_1_1_2(
    private val mm: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The Long literal keeps the product in Long, so 30 becomes 1,800,000 and large mm values
        // cannot overflow Int.
        p5.b(
            FocusEngine.fmtLeft(mm * 60_000L), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
            0, 0, null, null, composer, 0, 0, 131070,
        )
    }
}
