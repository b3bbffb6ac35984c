/*
 * Returns a composable label that draws lockType.label.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garvolor.app.focus.LockType

internal fun lockTypeLabel(lockType: LockType): @Composable () -> Unit = {
    Text(lockType.label)
}
