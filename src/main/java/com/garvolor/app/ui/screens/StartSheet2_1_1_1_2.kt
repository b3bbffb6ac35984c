/*
 * Label for one minute preset: it converts mm to milliseconds and shows the text that
 * FocusEngine.fmtLeft returns.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garvolor.app.focus.FocusEngine

internal class StartSheet2_1_1_1_2(
    private val mm: Int,
) {
    @Composable
    operator fun invoke() {
        Text(FocusEngine.fmtLeft(mm * 60_000L))
    }
}
