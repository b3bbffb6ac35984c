/*
 * Shows the alarm sheet's input-mode icon, which names the mode not in use: a clock while keyboard
 * is true and a keyboard otherwise.
 */
package com.garvolor.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Keyboard
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
private fun AlarmSheetKeyboardIcon(keyboard: MutableState<Boolean>) {
    Icon(if (keyboard.value) Icons.Rounded.Schedule else Icons.Rounded.Keyboard, contentDescription = "Switch input")
}
