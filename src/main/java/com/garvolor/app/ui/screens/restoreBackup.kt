/*
 * Reads the chosen file, merges its JSON into the repository and reports the restored counts or
 * the failure through backupMsg.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.garvolor.app.data.Repo

internal suspend fun restoreBackup(context: Context, uri: Uri, backupMsg: MutableState<String?>) {
    val message = runCatching {
        val json = context.contentResolver.openInputStream(uri)!!.use { it.readBytes().decodeToString() }
        // The result is destructured below into three counts, in the order tasks, events, alarms.
        Repo.importJson(json)
    }.fold(
        onSuccess = { (t, e, a) -> "Restored $t tasks, $e events and $a alarms (plus any habits and notes)" },
        onFailure = { "Couldn't read that file: ${it.message}" }
    )
    backupMsg.value = message
}
