/*
 * Emits the Notes section header as a separate lazy list item through SearchHeader.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlannerKt19 {
    @Composable()
    fun LazyItemScope.invoke() {
        SearchHeader("Notes")
    }
}
