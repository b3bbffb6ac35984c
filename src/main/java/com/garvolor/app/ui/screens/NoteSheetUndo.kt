/*
 * Suspends until the "Note deleted" snackbar ends, and restores the note only if Undo was tapped;
 * any other result leaves it deleted.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.garvolor.app.data.Note
import com.garvolor.app.data.Repo

internal suspend fun showNoteDeletedUndo(snackbar: SnackbarHostState, removed: Note) {
    val result = snackbar.showSnackbar("Note deleted", "Undo")
    if (result == SnackbarResult.ActionPerformed) Repo.restoreNote(removed)
}
