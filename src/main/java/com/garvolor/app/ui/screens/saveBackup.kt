/*
 * Writes the repository's JSON export to the chosen URI and puts either a success message or the
 * exception message into backupMsg.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.garvolor.app.data.Repo

internal suspend fun saveBackup(context: Context, uri: Uri, backupMsg: MutableState<String?>) {
    val message = runCatching {
        // A null stream turns into an exception through !!, which runCatching reports like any
        // write failure.
        context.contentResolver.openOutputStream(uri)!!.use { it.write(Repo.exportJson().toByteArray()) }
    }.fold(
        onSuccess = { "Backup saved" },
        onFailure = { "Couldn't save the backup: ${it.message}" }
    )
    backupMsg.value = message
}
