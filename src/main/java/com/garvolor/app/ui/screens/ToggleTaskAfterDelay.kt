/*
 * Suspends 420 ms, then toggles the task in Repo by id.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.data.Repo
import com.garvolor.app.data.Task
import kotlinx.coroutines.delay

suspend fun toggleTaskAfterDelay(task: Task) {
    delay(420)
    Repo.toggleTask(task.id)
}
