/*
 * Renders the body of the unlock-PIN dialog: a warning line, a PIN field bound to pinState, and an
 * error hint that appears only while errState holds a message. Every edit goes through submitPin,
 * which stores the new text and clears the error, so an error lasts only until the next keystroke.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

internal class UnlockPinDialogCallback(
    private val pinState: MutableState<String>,
    private val errState: MutableState<String?>,
) {
    companion object {
        // A new PIN entry also clears the previous error.
        private fun submitPinAction(pinState: MutableState<String>, errState: MutableState<String?>, pin: String) {
            pinState.value = pin
            errState.value = null
        }

        fun submitPin(pinState: MutableState<String>, errState: MutableState<String?>, pin: String) = submitPinAction(pinState, errState, pin)
    }

    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("This ends the session for every app and site.", style = MaterialTheme.typography.bodyMedium)
            val pin by pinState
            val err by errState
            // remember keeps one lambda across recompositions; it captures the state objects
            // rather than their values, so it always writes the current state.
            val onPinChange = remember { { value: String -> submitPin(pinState, errState, value) } }
            PinField(pin, "PIN", onPinChange, err != null)
            // Copied into a plain local because a delegated val cannot be smart-cast after the
            // null check.
            val e = err
            if (e != null) FHint(e, MaterialTheme.colorScheme.error)
        }
    }
}
