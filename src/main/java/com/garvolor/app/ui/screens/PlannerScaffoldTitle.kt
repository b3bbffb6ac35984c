/*
 * Fills the scaffold's title slot by showing the given string as plain text.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class PlannerScaffoldTitle(private val title: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(title)
    }
}
