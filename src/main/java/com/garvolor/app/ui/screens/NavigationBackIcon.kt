/*
 * Composable back button that passes onBack directly to IconButton, with a back arrow as the
 * button's content.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Back button that calls [onBack].
 */
class NavigationBackIcon(
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // onBack is passed as is rather than remembered, because it stays the same for the
        // lifetime of this instance.
        IconButton(onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Back") }
    }
}
