/*
 * Builds the confirm button of the emergency-exit dialog as a composable lambda. It emits nothing
 * when tok.left is zero or below. Otherwise it remembers a click handler and recomputes the
 * button's enabled flag on each composition from the typed-text state.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garvolor.app.focus.FocusEngine
import com.garvolor.app.focus.Tokens

/**
 * Confirm action of the emergency-exit dialog. Shown only while tokens remain and enabled once
 * EXIT has been typed; a successful exit calls [onDone] and then [onDismiss].
 */
class EmergencyExitDialogBody(
    private val tok: Tokens,
    private val ctx: Context,
    private val onDone: () -> Unit,
    private val onDismiss: () -> Unit,
    private val typedDelegate: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        if (tok.left > 0) {
            val onConfirm = remember(ctx, onDone, onDismiss) {
                {
                    if (FocusEngine.emergencyExit(ctx)) {
                        onDone()
                        onDismiss()
                    }
                }
            }
            TextButton(onConfirm, enabled = typedDelegate.value == "EXIT") { Text("End session") }
        }
    }
}
