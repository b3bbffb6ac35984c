/*
 * Draws an 18 dp remove-sub-task icon, tinted with the A colour from the current MaterialTheme
 * colour scheme.
 */
package com.garvolor.app.ui.screens

import P.b_2
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object TasksScreenLambda11 {
    @Composable
    operator fun invoke() {
        val icon = b_2.j()
        val iconModifier = Modifier.size(18.dp)
        // "Remove sub-task" is the content description that accessibility services announce for
        // this icon.
        Icon(icon, "Remove sub-task", iconModifier, MaterialTheme.colorScheme.A)
    }
}
