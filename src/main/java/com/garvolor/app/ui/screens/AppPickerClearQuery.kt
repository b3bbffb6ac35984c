/*
 * Renders a clear button only while the query text is non-empty; its click writes the empty string
 * back to q. An empty query emits nothing at all.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Icon button that clears the query; shown only while the query is non-empty. */
internal class AppPickerClearQuery(
    private val q: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        if (q.value.length > 0) {
            val onClick = remember { { q.value = "" } }
            IconButton(onClick) { Icon(Icons.Rounded.Clear, "Clear") }
        }
    }
}
