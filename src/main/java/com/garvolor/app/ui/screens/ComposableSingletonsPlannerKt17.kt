/*
 * Emits the Tasks section header as its own lazy list item through SearchHeader.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlannerKt17 {
    @Composable()
    fun LazyItemScope.invoke() {
        SearchHeader("Tasks")
    }
}
