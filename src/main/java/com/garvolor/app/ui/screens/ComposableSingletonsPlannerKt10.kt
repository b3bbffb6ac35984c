/*
 * Builds the same row content as a delete icon, a six dp horizontal gap and the word Delete.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPlannerKt10 {
    @Composable()
    fun RowScope.invoke() {
        // The null content description marks the icon as decorative, so the spoken label comes
        // from the Text alone.
        androidx.compose.material3.Icon(imageVector = Icons.Default.Delete, contentDescription = null)
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(6.dp))
        androidx.compose.material3.Text(text = "Delete")
    }
}
