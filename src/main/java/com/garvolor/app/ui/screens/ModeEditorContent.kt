/*
 * ModeEditorContent (the class) shows ModeEditor for one captured mode, with a remembered close
 * callback that writes null into editing. ModeEditorContent (the function) lays out the whole mode editor as one scrolling column that hands the shared state holders to
 * each setting card. Every card edits mode by replacing it with a copy; the blocklist and
 * permitted cards also get their own apps, picking and domain states. The delete button only sets
 * confirmDelete, leaving the confirmation and removal to whoever owns that state.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.focus.AppEntry
import com.garvolor.app.focus.FocusMode
import com.garvolor.app.ui.theme.glassSource
import dev.chrisbanes.haze.HazeState

internal class ModeEditorContent(
    private val mode: FocusMode,
    private val editing: MutableState<FocusMode?>
) {
    @Composable
    operator fun invoke() {
        val onClose = remember { { editing.value = null } }
        ModeEditor(mode, onClose)
    }
}

/** The scrolling editor body: name field, the setting cards and, for a saved mode, delete. */
@Composable
internal fun ModeEditorContent(
    haze: HazeState, active: Boolean, initial: FocusMode,
    mode: MutableState<FocusMode>, apps: MutableState<List<AppEntry>>, picking: MutableState<Boolean>,
    domainText: MutableState<String>, domainErr: MutableState<String?>,
    pickStart: MutableState<Boolean>, pickEnd: MutableState<Boolean>,
    confirmDelete: MutableState<Boolean>,
    pad: androidx.compose.foundation.layout.PaddingValues
) {
    // glassSource(haze) comes before verticalScroll, so it covers the fixed viewport; the paddings
    // come after it and are laid out inside the scrolled content. Only the top of pad is used; the
    // bottom is covered by navigationBarsPadding and the closing spacer.
    Column(
        Modifier.fillMaxSize().glassSource(haze).verticalScroll(rememberScrollState())
            .imePadding()
            .padding(top = pad.calculateTopPadding())
            .padding(horizontal = 16.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        if (active) FHint("This mode is running. Changes apply the next time it starts.", MaterialTheme.colorScheme.primary)

        // Names are capped at 40 characters.
        TextField(
            mode.value.name,
            { mode.value = mode.value.copy(name = it.take(40)) },
            Modifier.fillMaxWidth(),
            label = { Text("Name") },
            placeholder = { Text("Mode name") },
            singleLine = true
        )

        FCard { ModeEditorBlocklistCard(apps, mode, picking) }
        FCard { ModeEditorPermittedCard(domainText, domainErr, mode) }
        UnlockSection(mode.value) { mode.value = it }
        FCard { ModeEditorLengthCard(mode, pickStart, pickEnd) }
        FCard { BlockedAppsLookCard(mode) }

        // An id of 0 marks a mode not yet saved, which has nothing to delete; for a running mode
        // the delete button is shown but disabled.
        if (initial.id != 0L) {
            TextButton({ confirmDelete.value = true }, enabled = !active) { Text("Delete mode") }
        }

        Spacer(Modifier.height(32.dp))
    }
}
