/*
 * Lays out the set-PIN dialog fields, writing each edit into the shared states that the Save
 * button later validates, and shows hints and the last error below them.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

@Composable
internal fun SetPinDialogFields(
    hasPin: Boolean,
    pinOld: androidx.compose.runtime.MutableState<String>,
    pinA: androidx.compose.runtime.MutableState<String>,
    pinB: androidx.compose.runtime.MutableState<String>,
    session: State<Any?>,
    error: androidx.compose.runtime.MutableState<String?>
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The current PIN field appears only when a PIN already exists.
        if (hasPin) PinField(pinOld.value, "Current PIN", remember { { v: String -> pinOld.value = v } })
        PinField(pinA.value, "New PIN (4–12 digits)", remember { { v: String -> pinA.value = v } })
        // Flags a mismatch only once the second field has text, so an empty field isn't red.
        PinField(pinB.value, "New PIN again", remember { { v: String -> pinB.value = v } },
            isError = pinB.value.isNotEmpty() && pinA.value != pinB.value)
        // Any non-null session value shows the note.
        if (session.value != null) {
            FHint("A session is running: the new PIN only matters for the next unlock.")
        }
        error.value?.let { FHint(it, MaterialTheme.colorScheme.error) }
    }
}
