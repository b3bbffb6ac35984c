/*
 * Renders a hint as one lazy list item, explaining that typing searches everything and that #tag
 * or @project finds tagged tasks.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPlannerKt16 {
    @Composable()
    fun LazyItemScope.invoke() {
        // The 24 dp top padding moves the hint down, and onSurfaceVariant keeps it muted next to
        // ordinary body text.
        androidx.compose.material3.Text(text = "Type to search everything. Use #tag or @project to find tagged tasks.", modifier = Modifier.padding(top = 24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    }
}
