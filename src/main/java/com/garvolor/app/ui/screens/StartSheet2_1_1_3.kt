/*
 * Label for the custom end-time chip. It reads untilState during composition, so the label updates
 * whenever a time is picked or cleared.
 */
package com.garvolor.app.ui.screens

import R.p5
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@Suppress("ktlint")
internal class StartSheet2_1_1_3(
    private val untilState: MutableState<LocalTime?>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val t = untilState.value
        // With no time set, the label is "Until…". Otherwise the time is formatted in the default
        // locale's short style, so 18:30 may show as "Until 6:30 PM".
        val text = if (t == null) "Until…"
        else "Until " + t.format(
            DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT),
        )
        p5.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
    }
}
