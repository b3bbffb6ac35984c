/*
 * Shows a tab's label as the text of its navigation item.
 */
package com.garvolor.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class NavLabelLambda(
    private val tab: Tab,
) {
    @Composable
    operator fun invoke() {
        Text(text = tab.label)
    }
}
