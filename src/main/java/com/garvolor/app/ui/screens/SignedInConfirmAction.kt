/*
 * Runs the chosen action: a click clears the pending choice in confirm, sets busy, then launches
 * a block on scope that makes the Sync call.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.garvolor.app.sync.Sync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SignedInConfirmAction(
    private val scope: CoroutineScope,
    private val what: String,
    private val confirm: MutableState<String?>,
    private val busy: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = {
                confirm.value = null
                busy.value = true
                scope.launch {
                    // Failures are ignored; the busy flag is cleared either way.
                    runCatching {
                        // Any value other than exactly "out" deletes the server copy, so a
                        // misspelled what never signs out.
                        if (what == "out") Sync.signOut() else Sync.deleteServerCopy()
                    }
                    busy.value = false
                }
            },
            content = {
                val action = if (what == "out") "Sign out" else "Delete"
                Text(
                    action,
                    fontWeight = FontWeight.SemiBold,
                )
            },
        )
    }
}
