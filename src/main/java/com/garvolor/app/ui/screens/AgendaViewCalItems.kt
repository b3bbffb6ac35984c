/*
 * Shows a ready-made CalItem list as agenda rows, one per lazy-list index, and passes clicks to
 * onItem.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Renders the agenda row for the [CalItem] at the given index.
 */
private class AgendaViewCalItems(
    private val items: List<CalItem>,
    private val onItem: (CalItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // animateItem is a LazyItemScope extension, so the modifier has to be built inside the
        // scope.
        AgendaRow(item, with(scope) { Modifier.animateItem() }, onItem)
    }
}
