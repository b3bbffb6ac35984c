/*
 * Offers two buttons that only record which action awaits confirmation, "out" or "delete", in
 * confirm; neither button runs the action itself.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class SignedInConfirmButtons(
    private val confirm: MutableState<String?>,
    private val busy: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Both buttons check busy, so no new choice can be queued while an action started by
        // SignedInConfirmAction is still running.
        OutlinedButton(
            onClick = { confirm.value = "out" },
            modifier = Modifier.fillMaxWidth(1f),
            enabled = !busy.value,
            content = { Text("Sign out") },
        )
        TextButton(
            onClick = { confirm.value = "delete" },
            modifier = Modifier.fillMaxWidth(1f),
            enabled = !busy.value,
            content = { Text("Delete server copy") },
        )
    }
}
