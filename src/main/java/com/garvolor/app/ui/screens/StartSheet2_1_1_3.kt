/*
 * Label for the custom end-time chip. It reads untilState during composition, so the label updates
 * whenever a time is picked or cleared.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

internal class StartSheet2_1_1_3(
    private val untilState: MutableState<LocalTime?>,
) {
    @Composable
    operator fun invoke() {
        val t = untilState.value
        val text = if (t == null) "Until…"
        else "Until " + t.format(
            DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT),
        )
        Text(text)
    }
}
