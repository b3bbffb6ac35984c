/*
 * Draws the setup step that shows the adb device-owner command, copies it to the clipboard and
 * swaps the button icon once it is copied. CopyAdbStep wraps a CopyAdbCommandRow in a full-width
 * container followed by a hint. The row lays out the command text and a button whose content is
 * CopyButtonIcon. All three share the copied state: copyAdbCommand sets it to true, and
 * CopyButtonIcon reads it to pick its icon.
 */
package com.garvolor.app.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

/** The adb command that makes Cobalt device owner: shown and copied as one string. */
private const val ADB_OWNER = "adb shell dpm set-device-owner com.garvolor.app/.focus.FocusAdmin"

internal class CopyAdbStep(
    private val ctx: Context,
    private val copied: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // ctx and copied are handed down unchanged to the row.
        Surface(
            Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.inverseSurface,
        ) { CopyAdbCommandRow(ctx, copied)() }
        FHint(
            "If it says \u201calready some accounts on the device\u201d, an account is still there (step 1). \u201calready several users\u201d means a second user, guest or work profile is left. Some phones (Xiaomi) also need \u201cUSB debugging (Security settings)\u201d on.",
        )
    }
}

internal class CopyAdbCommandRow(
    private val ctx: Context,
    private val copied: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Row(Modifier.padding(start = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                ADB_OWNER, Modifier.weight(1f).padding(vertical = 12.dp), color = MaterialTheme.colorScheme.inverseOnSurface,
                fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall,
            )
            val onClick = remember(ctx) { { copyAdbCommand(ctx, copied) } }
            IconButton(onClick) { CopyButtonIcon(copied)() }
        }
    }

    private fun copyAdbCommand(context: Context, copied: MutableState<Boolean>) {
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("adb", ADB_OWNER))
        // Marks the state as copied after setting the clip, so CopyButtonIcon's next read
        // picks the check icon instead of the copy icon.
        copied.value = true
    }
}

internal class CopyButtonIcon(private val copied: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        val icon = if (copied.value) Icons.Rounded.Check else Icons.Rounded.ContentCopy
        Icon(icon, "Copy", tint = MaterialTheme.colorScheme.inverseOnSurface)
    }
}
