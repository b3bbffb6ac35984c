/*
 * Fills a navigation bar row with one item per Tab entry, in declaration order. Each item reads
 * the shared current tab to mark itself selected and writes its own tab there when clicked.
 */
package com.garvolor.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class NavigationBarLambda(
    private val tabDelegate: MutableState<Tab>,
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        for (tab in Tab.entries) {
            // Identity comparison is enough because Tab entries are singletons.
            val selected: Boolean =
                tabDelegate.value === tab
            // Keyed on the state and the tab, so each item keeps one click handler across
            // recompositions.
            val onClick: Function0<Unit> = remember<Function0<Unit>>(
                tabDelegate,
                tab,
                calculation = {
                    object : Function0<Unit> {
                        operator override fun invoke() {
                            tabDelegate.value = tab
                        }
                    }
                },
            )
            rowScope.NavigationBarItem(
                selected = selected,
                onClick = onClick,
                icon = { NavIconLambda(tab = tab, tabDelegate = tabDelegate)() },
                label = { NavLabelLambda(tab = tab)() },
            )
        }
    }
}
