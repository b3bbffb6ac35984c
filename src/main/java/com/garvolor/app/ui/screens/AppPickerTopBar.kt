/*
 * Fills the top bar's action slot with a text button whose click passes the selection to onChange
 * and then calls onClose. Its label is an AppPickerDoneLabel, so the count is read from sel where
 * the label is drawn.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Top bar actions: a text button that passes the selection to [onChange] and then closes the picker. */
internal class AppPickerTopBar(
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
        TextButton(onClick) { AppPickerDoneLabel(sel)() }
    }
}
