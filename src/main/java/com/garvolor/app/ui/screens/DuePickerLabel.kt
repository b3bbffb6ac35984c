/*
 * Shows the due-date chip text: the formatted due value when a custom date is chosen and dueLabel
 * yields text, otherwise the fallback prompt.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garvolor.app.ui.components.dueLabel

internal class DuePickerLabel(private val custom: Boolean, private val due: MutableState<Long?>) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = if (custom) dueLabel(due.value) ?: "Pick date" else "Pick date",
        )
    }
}
