/*
 * Wraps the planner mode switcher as a lazy-list item, handing the current mode and the change
 * callback to PlannerSwitcher unchanged.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class HabitsScreenSwitcherItem(
    private val mode: PlannerMode,
    private val onMode: (PlannerMode) -> Unit,
) {

    @Composable
    fun LazyItemScope.Content() {
            PlannerSwitcher(mode, onMode)
        }

}
