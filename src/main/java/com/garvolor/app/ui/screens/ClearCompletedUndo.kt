/*
 * Reports a clear of completed tasks in a snackbar and can put them back.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Task

/** Confirms the clear with a snackbar offering Undo, which restores the cleared tasks. */
suspend fun clearCompletedUndo(snackbar: SnackbarHostState, removed: List<Task>) {
    val res = snackbar.showSnackbar(
        message = "Cleared ${removed.size} completed",
        actionLabel = "Undo"
    )
    // showSnackbar suspends until the snackbar is dismissed or Undo is tapped, and only the tap
    // restores the tasks.
    if (res == SnackbarResult.ActionPerformed) {
        for (t in removed) Repo.restoreTask(t)
    }
}
