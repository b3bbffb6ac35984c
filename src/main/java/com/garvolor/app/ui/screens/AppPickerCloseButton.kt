/*
 * Renders a close icon button whose click hands the current selection set to onChange before
 * calling onClose, so the caller has the final set before the picker goes away. The click lambda
 * is remembered and reused across calls.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Icon button that passes the current selection to [onChange] and then closes the picker. */
internal class AppPickerCloseButton(
    private val onChange: (Set<String>) -> Unit,
    private val onClose: () -> Unit,
    private val sel: MutableState<Set<String>>,
) {
    @Composable
    operator fun invoke() {
        val onClick = remember(onChange, onClose) {
            {
                onChange(sel.value)
                onClose()
            }
        }
        IconButton(onClick) { Icon(Icons.Rounded.Close, "Close") }
    }
}
