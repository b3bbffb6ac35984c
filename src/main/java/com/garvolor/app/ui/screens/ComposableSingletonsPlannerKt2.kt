/*
 * Lays out a Delete label inside a row in three steps: a delete icon, a six dp gap, then the text.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPlannerKt2 {
    @Composable()
    fun RowScope.invoke() {
        // The content description is null, so accessibility services skip the icon and read only
        // the Delete text next to it.
        androidx.compose.material3.Icon(imageVector = Icons.Default.Delete, contentDescription = null)
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(6.dp))
        androidx.compose.material3.Text(text = "Delete")
    }
}
