/*
 * Top-bar actions for the task list: a search button that forwards to onSearch, and a delete
 * button that fades in only while some task is done. Tapping delete snapshots the done tasks,
 * clears them in Repo, then launches the undo snackbar in the given scope with that snapshot.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Search action plus the Clear-completed action, which only shows once something is done. */
@Composable
fun RowScope.TasksTopBar(
    onSearch: () -> Unit,
    tasks: List<Task>,
    scope: CoroutineScope,
    snackbar: SnackbarHostState
) {
    IconButton(onClick = onSearch) {
        Icon(Icons.Default.Search, contentDescription = "Search")
    }
    AnimatedVisibility(
        visible = tasks.any { it.done },
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Keyed on tasks and scope, so the cached lambda is rebuilt with the current list instead
        // of filtering a stale one.
        val clear: () -> Unit = remember(tasks, scope) {
            {
                // Taken before clearCompleted so the undo still has the tasks to restore.
                val removed = tasks.filter { it.done }
                Repo.clearCompleted()
                scope.launch { clearCompletedUndo(snackbar, removed) }
            }
        }
        IconButton(onClick = clear) {
            Icon(Icons.Default.Delete, contentDescription = "Clear completed")
        }
    }
}
