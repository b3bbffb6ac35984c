/*
 * Save action of the set-PIN dialog: checks entries against FocusStore, then stores the PIN and
 * closes.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garvolor.app.focus.FocusStore

// Confirm button: validates the entered PINs and stores the new one.
@Composable
internal fun SetPinDialogContent(
    hasPin: Boolean,
    onDismiss: () -> Unit,
    pinA: androidx.compose.runtime.MutableState<String>,
    pinB: androidx.compose.runtime.MutableState<String>,
    pinOld: androidx.compose.runtime.MutableState<String>,
    error: androidx.compose.runtime.MutableState<String?>
) {
    TextButton(
        onClick = remember(hasPin, onDismiss) { {
            // First failing check wins, so length is reported before mismatch or a wrong current
            // PIN.
            error.value = when {
                pinA.value.length < 4 -> "Use at least 4 digits."
                pinA.value != pinB.value -> "The two PINs don't match."
                // Integer seconds plus one: 2500 ms shows 3 s.
                hasPin && FocusStore.pinWaitMs() > 0 -> "Too many wrong tries. Wait ${FocusStore.pinWaitMs() / 1000 + 1} s."
                // Reached only outside a lockout, so checkPin isn't called while waiting.
                hasPin && !FocusStore.checkPin(pinOld.value) -> "The current PIN isn't right."
                else -> null
            }
            // Only a clean pass stores the PIN and dismisses.
            if (error.value == null) {
                FocusStore.setPin(pinA.value)
                onDismiss()
            }
        } }
    ) { Text("Save") }
}
