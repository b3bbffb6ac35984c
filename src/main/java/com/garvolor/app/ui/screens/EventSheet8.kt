/*
 * Offers three ways to delete occurrence occ of a recurring event, plus Cancel. Each delete choice
 * calls one Repo operation keyed by the event id, clears askDelete so the prompt goes away, then
 * hides the sheet and then calls onDismiss.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import com.garvolor.app.data.Event
import com.garvolor.app.data.Repo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class DeleteOptionButtons(
    private val editing: Event,
    private val occ: Long,
    private val scope: CoroutineScope,
    private val sheet: SheetState,
    private val onDismiss: () -> Unit,
    private val askDelete: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Every branch makes its Repo call before hiding the prompt and closing, so the store
            // change is issued before the sheet leaves.
            TextButton(onClick = {
                Repo.skipOccurrence(editing.id, occ)
                askDelete.value = false
                scope.launch { sheet.hide() }.invokeOnCompletion { onDismiss() }
            }) {
                OnlyOccurrenceLabel(occ)(this)
            }
            // Passes occ to Repo.endSeriesBefore as the cut-off point for the series.
            TextButton(onClick = {
                Repo.endSeriesBefore(editing.id, occ)
                askDelete.value = false
                scope.launch { sheet.hide() }.invokeOnCompletion { onDismiss() }
            }) {
                Text("This and following")
            }
            // Ignores occ: only the event id goes to Repo.deleteEvent.
            TextButton(onClick = {
                Repo.deleteEvent(editing.id)
                askDelete.value = false
                scope.launch { sheet.hide() }.invokeOnCompletion { onDismiss() }
            }) {
                Text("All events")
            }
            // Cancel hides the prompt but leaves the sheet open and makes no Repo call.
            TextButton(onClick = { askDelete.value = false }) {
                Text("Cancel")
            }
        }
    }
}
