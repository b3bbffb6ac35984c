/*
 * Renders a setup-guide button that opens the system developer settings screen. The click lambda
 * is rebuilt only when the held context changes.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class DevelopmentSettingsStep(private val ctx: Context) {
    @Composable
    operator fun invoke() {
        val onClick = remember(ctx) { { openDevelopmentSettings(ctx) } }
        OutlinedButton(onClick) { Text("Open Developer options") }
    }

    private fun openDevelopmentSettings(context: Context) {
        runCatching {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
