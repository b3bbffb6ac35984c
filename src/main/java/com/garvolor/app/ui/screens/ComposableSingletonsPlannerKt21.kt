/*
 * Renders one lazy list item: a centred block that invites the user to build a streak. It shows a
 * tinted circle holding a check icon, then a title and a muted line of text.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPlannerKt21 {
    @Composable()
    fun LazyItemScope.invoke() {
        // Filling the full width with CenterHorizontally centres every child, and the 40 dp top
        // padding spaces the block below any earlier items.
        androidx.compose.foundation.layout.Column(modifier = Modifier.fillMaxWidth().padding(top = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // clip(CircleShape) runs before background, so the rectangular fill is cut to a 96 dp
            // circle, and contentAlignment centres the icon inside it.
            androidx.compose.foundation.layout.Box(modifier = Modifier.size(96.dp).clip(CircleShape).background(color = MaterialTheme.colorScheme.primaryContainer, shape = RectangleShape), contentAlignment = Alignment.Center) {
                // At 48 dp the icon fills half of the 96 dp circle, tinted primary against the
                // primaryContainer fill.
                androidx.compose.material3.Icon(imageVector = Icons.Default.CheckCircle, contentDescription = null, modifier = Modifier.size(48.dp), tint = MaterialTheme.colorScheme.primary)
            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
            androidx.compose.material3.Text(text = "Build a streak", style = MaterialTheme.typography.titleLarge)
            // The Column stacks both Text lines under the 16 dp spacer with no gap between them.
            androidx.compose.material3.Text(text = "Add a daily or weekly habit and check it off", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
