/*
 * Labels the PIN card by whether a PIN is already set.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun PinCardLabel(hasPin: Boolean) {
    Text(text = if (hasPin) "Change PIN" else "Set PIN")
}
