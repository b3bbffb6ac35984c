/*
 * Fills the scaffold's top bar action row with a single icon button, which draws the search icon
 * and calls onSearch when tapped.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

private class PlannerScaffoldTopBar(private val onSearch: () -> Unit) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        IconButton(
            onClick = onSearch,
            content = { SearchIconContent() },
        )
    }
}
