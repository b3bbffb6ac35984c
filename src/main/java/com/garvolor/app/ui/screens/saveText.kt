/*
 * Writes already-built export text to the chosen URI and reports a short success or failure
 * message through backupMsg.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

internal suspend fun saveText(context: Context, uri: Uri, text: String, backupMsg: MutableState<String?>) {
    val message = runCatching {
        // A null stream or a write error becomes the "Couldn't save" message instead of being
        // thrown.
        context.contentResolver.openOutputStream(uri)!!.use { it.write(text.toByteArray()) }
    }.fold(onSuccess = { "Saved" }, onFailure = { "Couldn't save: ${it.message}" })
    backupMsg.value = message
}
