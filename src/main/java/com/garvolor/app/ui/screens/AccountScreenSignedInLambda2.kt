/*
 * Renders the signed-in sync panel from the AccountState in st, which is read again on every
 * recomposition. A status row shows an icon, a label and an optional detail line, followed by any
 * error text, a manual sync button, an auto-sync switch and a note on what is synced. The now
 * state is read only so that the relative "Synced" label recomposes whenever its value changes.
 * The button launches Sync.syncNow in scope, and the switch calls Sync.setAutoSync
 * directly.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CloudDone
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.sync.AccountState
import com.garvolor.app.sync.Sync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AccountScreenSignedInLambda2(
    private val scope: CoroutineScope,
    private val st: State<AccountState>,
    private val now: State<Long>,
) {
    @Composable
    operator fun invoke() {
        // Reading st.value once gives the whole body one consistent snapshot and subscribes this
        // composable to changes of st.
        val st = st.value
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Icon and tint both depend only on whether error is non-null, so any error message
            // switches to the off-cloud icon in the error color.
            Icon(
                if (st.error != null) Icons.Rounded.CloudOff else Icons.Rounded.CloudDone, null,
                tint = if (st.error != null) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    when {
                        st.syncing -> "Syncing…"
                        st.lastSync == 0L -> "Not synced yet"
                        else -> {
                            // Reading the ticker makes the label refresh as time passes
                            now.value
                            "Synced " + ago(System.currentTimeMillis() - st.lastSync)
                        }
                    },
                    style = MaterialTheme.typography.titleMedium,
                )
                // The device part appears only when it is non-blank and a sync has happened.
                val device = st.lastDevice.takeIf { it.isNotBlank() && st.lastSync > 0 }
                    ?.let { "last change from $it" }
                // Rounds up to whole kilobytes: 1 byte gives 1 KB, 1024 gives 1 KB, 1025 gives 2
                // KB. A value of zero or less drops this part.
                val bytes = st.serverBytes.takeIf { it > 0 }
                    ?.let { "${(it + 1023) / 1024} KB of 1 MB" }
                // With both parts null the result is empty, and the check below then skips the
                // detail line.
                val shape = listOfNotNull(device, bytes).joinToString(" · ")
                if (shape.isNotBlank()) {
                    Text(
                        shape,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            if (st.syncing) CircularProgressIndicator(Modifier.size(22.dp), strokeWidth = 2.dp)
        }
        st.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        // The button is disabled while syncing, so it can't start another run while one is shown
        // as running. The launched coroutine belongs to scope and ends if scope is cancelled.
        Button(
            onClick = { scope.launch { runCatching { Sync.syncNow() } } },
            modifier = Modifier.fillMaxWidth(),
            enabled = !st.syncing,
        ) {
            Text("Sync now")
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Sync automatically", style = MaterialTheme.typography.bodyLarge)
                Text(
                    "After changes and when you open Cobalt",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The switch shows st.autoSync and does not change st itself, so it only moves once st
            // receives the new value.
            Switch(
                checked = st.autoSync,
                onCheckedChange = { Sync.setAutoSync(it) },
            )
        }
        Text(
            "Tasks and calendar sync. Alarms, focus stats and theme stay on each device.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
