/*
 * Draws the default search icon with the content description Search, for any composable slot that
 * takes an icon.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable

internal object ComposableSingletonsPlannerKt1 {
    @Composable()
    fun invoke() {
        androidx.compose.material3.Icon(imageVector = Icons.Default.Search, contentDescription = "Search")
    }
}
