/*
 * Wraps PlannerSwitcher as a lazy list item and hands it the current planner mode and the callback
 * that reports a newly chosen mode.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Emits the planner mode switcher as a lazy list item. */
internal class NotesScreenItemLambda(
    private val mode: PlannerMode,
    private val onMode: (PlannerMode) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        PlannerSwitcher(mode, onMode)
    }
}
