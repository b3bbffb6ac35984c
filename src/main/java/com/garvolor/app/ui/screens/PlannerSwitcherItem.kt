/*
 * Lets PlannerSwitcher, given the current mode and change callback, sit as a LazyColumn item.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Wraps [PlannerSwitcher] as a LazyColumn item. */
@Composable
fun LazyItemScope.PlannerSwitcherItem(
    mode: PlannerMode,
    onMode: (PlannerMode) -> Unit
) {
    PlannerSwitcher(mode, onMode)
}
