/*
 * Draws the pin toggle from the shared pinned state: when pinned, primary tint and the description
 * "Unpin", otherwise outline tint and "Pin".
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

private class NoteSheetPinLabel(private val pinned: androidx.compose.runtime.MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Filled.PushPin, if (pinned.value) "Unpin" else "Pin", tint = if (pinned.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline)
    }
}
