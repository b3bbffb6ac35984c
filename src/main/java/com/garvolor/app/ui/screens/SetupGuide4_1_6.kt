/*
 * Renders one section of a setup guide as the body of a column: a title whose extra content is
 * built from a11yState by AccessibilityPill, two hints, a row with two buttons that open system
 * settings screens, and an optional device-admin block. The three MutableState flags are read
 * during composition, so a change to ownerState or adminState recomposes this body and switches
 * which block appears. Each button's click lambda is remembered and rebuilt only when its inputs
 * change. Every launch goes through a companion helper that discards failures from
 * startActivity.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Apps
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.garvolor.app.focus.FocusAdmin

internal class SetupGuide4_1_6(
    private val ctx: Context,
    private val a11yState: MutableState<Boolean>,
    private val ownerState: MutableState<Boolean>,
    private val adminState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        FTitle("Fallback: Accessibility block", Icons.Rounded.Apps) { AccessibilityPill(a11yState)() }
        FHint(
            "No computer needed, but it's much easier to get around: a blocked app starts to open, then Cobalt sends you Home and shows its own \u201cblocked\u201d screen. Apps don't turn grey, and the service can be switched off in Settings.",
        )
        FHint(
            "Settings \u203a Accessibility \u203a Cobalt Focus Lock \u203a On. On Android 13+ the switch may be greyed out (\u201cRestricted setting\u201d) for apps not from the Play Store: open Cobalt's App info, tap \u22ee \u203a Allow restricted settings, then try again.",
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val openA11y = remember(ctx) { { openAccessibilitySettings(ctx) } }
            OutlinedButton(openA11y) { Text("Open Accessibility settings") }
            val openInfo = remember(ctx) { { openAppDetails(ctx) } }
            OutlinedButton(openInfo) { Text("App info") }
        }
        // Device admin only matters in fallback mode, so the block is hidden for a device owner.
        if (!ownerState.value) {
            Text("Optional: device admin", style = MaterialTheme.typography.labelLarge)
            FHint(
                "Makes Cobalt harder to uninstall or clear in one tap while you're in fallback mode. It can still be turned off in Settings.",
            )
            if (adminState.value) {
                Pill("Device admin on", Icons.Rounded.CheckCircle, true, false)
            } else {
                val onAdmin = remember(ctx) { { requestDeviceAdmin(ctx) } }
                OutlinedButton(onAdmin) { Text("Turn on device admin") }
            }
        }
    }

    companion object {
        /**
         * runCatching drops any exception from startActivity, such as no activity handling the
         * action, so a tap never crashes the screen. NEW_TASK is added because ctx is a plain
         * Context, not necessarily an Activity.
         */
        private fun openAccessibilitySettings(context: Context) {
            runCatching {
                context.startActivity(
                    Intent("android.settings.ACCESSIBILITY_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }

        /**
         * Opens this app's own details screen through a "package:" URI built from the context's
         * package name.
         */
        private fun openAppDetails(context: Context) {
            runCatching {
                context.startActivity(
                    Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + context.packageName),
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }

        /**
         * The intent comes from FocusAdmin.addAdminIntent. If launching it fails, the failure is
         * dropped and adminState stays as it was.
         */
        private fun requestDeviceAdmin(context: Context) {
            runCatching {
                context.startActivity(FocusAdmin.addAdminIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
