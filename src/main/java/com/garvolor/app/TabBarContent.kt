/*
 * Draws a navigation bar with one item per Tab entry, and nothing when glass is on. Tapping an
 * item writes that tab into the shared state, which recomposes the bar with the new selection.
 */
package com.garvolor.app

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garvolor.app.ui.theme.Glass

@Composable
internal fun TabBarContent(glass: Glass, tabState: MutableState<Tab>) {
    if (!glass.on) NavigationBar {
        Tab.entries.forEach { t ->
            NavigationBarItem(
                selected = tabState.value == t,
                onClick = { tabState.selectTab(t) },
                icon = { Icon(if (tabState.value == t) t.selected else t.icon, t.label) },
                label = { Text(t.label) },
            )
        }
    }
}

fun MutableState<Tab>.selectTab(t: Tab) { value = t }
