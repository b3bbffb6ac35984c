/*
 * Shows a pill reading "On" or "Weaker", with its icon and boolean all taken from the a11y state.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AccessibilityPill(private val a11y: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        Pill(
            if (a11y.value) "On" else "Weaker",
            if (a11y.value) Icons.Rounded.CheckCircle else Icons.Rounded.Warning,
            a11y.value,
        )
    }
}
