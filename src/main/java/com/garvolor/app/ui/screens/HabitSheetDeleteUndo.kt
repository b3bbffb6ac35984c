/*
 * Shows a "Habit deleted" snackbar with an Undo action and, only if Undo is tapped, puts the
 * removed habit back through Repo.restoreHabit.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Repo
import kotlinx.coroutines.CoroutineScope

class HabitSheetDeleteUndo(
    private val snackbar: SnackbarHostState,
    private val removed: Habit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val res = snackbar.showSnackbar("Habit deleted", actionLabel = "Undo")
        // Dismissal or timeout leaves the habit deleted.
        if (res == SnackbarResult.ActionPerformed) Repo.restoreHabit(removed)
    }
}
