/*
 * Reads an ICS file from the chosen URI, imports its events and reports how many arrived, or why
 * reading failed, through backupMsg.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.garvolor.app.data.Export

internal suspend fun importIcsFile(context: Context, uri: Uri, backupMsg: MutableState<String?>) {
    val message = runCatching {
        val text = context.contentResolver.openInputStream(uri)!!.use { it.readBytes().decodeToString() }
        // Returns the event count; 1 gives "Imported 1 event", while 0 or 2 get the plural
        // "events".
        Export.importIcs(text)
    }.fold(
        onSuccess = { n -> "Imported $n event${if (n == 1) "" else "s"}" },
        onFailure = { "Couldn't read that file: ${it.message}" }
    )
    backupMsg.value = message
}
