/*
 * Clicking this button sets confirm to null, dropping the pending "out" or "delete" choice without
 * running either action.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SignedInDismiss(
    private val confirm: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = { confirm.value = null },
            content = { Text("Cancel") },
        )
    }
}
