/*
 * Shows the current error message as text in the error colour and bodyMedium style.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class SignInErrorText(
    private val error: State<String?>,
) {
    @Composable
    operator fun invoke() {
        val message = error.value
        // A null error renders as empty text rather than being left out.
        val text = message ?: ""
        Text(text, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
    }
}
