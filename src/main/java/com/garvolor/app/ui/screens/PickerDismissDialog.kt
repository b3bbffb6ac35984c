/*
 * Supplies the Cancel button for a picker dialog; pressing it only clears the shared picking flag,
 * leaving any stored date or time untouched.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class PickerDismissDialog(private val picking: MutableState<Boolean>) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextButton(
            onClick = { closePicker(picking) }
        ) { Text("Cancel") }
    }

    companion object {
        fun closePicker(`$picking`: MutableState<Boolean>) {
            `$picking`.value = false
        }
    }
}
