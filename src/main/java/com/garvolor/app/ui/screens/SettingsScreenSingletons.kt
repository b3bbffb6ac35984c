package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Composable lambdas shared by the settings screen.
object SettingsScreenSingletons {
    // Content of the "Restore" outlined button.
    internal val restoreLabel: @Composable RowScope.() -> Unit = {
        Text("Restore")
    }
}
