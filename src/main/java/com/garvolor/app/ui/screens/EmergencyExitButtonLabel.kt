/*
 * Composable label for the dialog's dismiss button, whose text depends only on the token count.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garvolor.app.focus.Tokens

/**
 * Button label text. "Stay locked" when tokens remain, "OK" when none remain.
 */
class EmergencyExitButtonLabel(
    private val tok: Tokens,
) {
    @Composable
    operator fun invoke() {
        Text(if (tok.left > 0) "Stay locked" else "OK")
    }
}
