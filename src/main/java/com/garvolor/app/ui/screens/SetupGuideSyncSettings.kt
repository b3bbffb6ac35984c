/*
 * Button that opens the system sync settings screen from the setup guide.
 */
package com.garvolor.app.ui.screens

import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// Opens the system sync settings; failures to start the activity are ignored.
@Composable
internal fun SetupGuideSyncSettings(ctx: android.content.Context, scope: ColumnScope) {
    // The click lambda is remembered per scope and context, so it is rebuilt only when either
    // changes.
    OutlinedButton(
        onClick = remember(scope, ctx) { {
            try {
                // NEW_TASK lets the activity start from a Context that may not be an Activity.
                ctx.startActivity(
                    Intent(android.provider.Settings.ACTION_SYNC_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: Throwable) { }
        } }
    ) { Text("Open sync settings") }
}
