/*
 * Renders the search icon with "Search" as its content description, at default size and tint.
 */
package com.garvolor.app.ui.screens

import P.b_2
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object TasksScreenLambda12 {
    @Composable
    operator fun invoke() {
        Icon(b_2.p(), "Search")
    }
}
