/*
 * Draws the backup and export part of the settings screen: hints, and buttons that start system
 * file pickers through launchers passed in by the caller. Backup buttons use the dedicated backup
 * launchers. The three text exports build their content first and then share one save launcher.
 * Any status message put into backupMsg, such as one set by the save and restore helpers, is shown
 * at the end.
 */
package com.garvolor.app.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Export
import java.time.LocalDate

/**
 * Keeps no state of its own; pendingExport and backupMsg belong to the caller, so their values
 * outlive recompositions of this content.
 */
@Composable
internal fun SettingsScreenContent(
    exportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    importLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    textExport: ManagedActivityResultLauncher<String, Uri?>,
    icsImport: ManagedActivityResultLauncher<Array<String>, Uri?>,
    pendingExport: MutableState<String?>,
    backupMsg: MutableState<String?>
) {
    Hint("Everything lives on this phone. Save a copy as a file, or restore one (it merges with what's here).")
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // The launch argument is the suggested file name; LocalDate.now() adds the current day in
        // ISO year-month-day form.
        Button(onClick = { exportLauncher.launch("cobalt-backup-${LocalDate.now()}.json") }) { Text("Create backup") }
        OutlinedButton(onClick = { importLauncher.launch(arrayOf("application/json", "text/plain", "*/*")) }) { Text("Open backup") }
    }

    Hint("Export for other apps: tasks as CSV, calendar + tasks as ICS (opens in any calendar app), habit check-ins as CSV. Import brings events in from an ICS file.")
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The export text is kept until the save dialog returns a destination.
        Button(onClick = {
            pendingExport.value = Export.tasksCsv()
            textExport.launch("cobalt-tasks-${LocalDate.now()}.csv")
        }) { Text("Export tasks (CSV)") }
        // Same pattern as the CSV button: the text is built before the dialog opens, and each
        // press overwrites pendingExport.
        Button(onClick = {
            pendingExport.value = Export.ics()
            textExport.launch("cobalt-${LocalDate.now()}.ics")
        }) { Text("Export calendar + tasks (ICS)") }
        Button(onClick = {
            pendingExport.value = Export.habitsCsv()
            textExport.launch("cobalt-habits-${LocalDate.now()}.csv")
        }) { Text("Export habit log (CSV)") }
        // Calendar import has no pending text; the picked file is read only after the picker
        // returns.
        OutlinedButton(onClick = { icsImport.launch(arrayOf("text/calendar", "text/plain", "*/*")) }) { Text("Import calendar (ICS)…") }
    }
    // Reading the state value here makes Compose redraw this content whenever a helper sets a new
    // message; null shows nothing.
    val backupMessage = backupMsg.value
    backupMessage?.let { msg ->
        Hint(msg)
    }
}
