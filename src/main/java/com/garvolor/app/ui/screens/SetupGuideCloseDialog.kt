/*
 * Close icon button for the setup guide; it only forwards the tap to onClose.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun SetupGuideCloseDialog(onClose: () -> Unit) {
    IconButton(onClick = onClose) {
        // The description gives screen readers a label.
        Icon(Icons.Default.Close, contentDescription = "Close")
    }
}
