/*
 * Draws one tab's navigation icon, using its selected image while the shared current tab equals
 * it; the label doubles as the content description.
 */
package com.garvolor.app

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class NavIconLambda(
    private val tab: Tab,
    private val tabDelegate: MutableState<Tab>,
) {
    @Composable
    operator fun invoke() {
        val currentTab: Tab =
            tabDelegate.value
        Icon(
            imageVector = if (currentTab == tab) tab.selected else tab.icon,
            contentDescription = tab.label,
        )
    }
}
