/*
 * Fills the floating action button's content slot by showing fabText as plain text.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class PlannerScaffoldFab(private val fabText: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(fabText)
    }
}
