/*
 * Handles a tap on a task's check circle by reading the task id, toggling it in Repo, then
 * redrawing tasks widgets.
 */
package com.garvolor.app.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.updateAll
import com.garvolor.app.data.Repo

/** Toggles the task passed in the action parameters and refreshes the tasks widget. */
class ToggleTaskAction : ActionCallback {
    override suspend fun onAction(context: Context, id: GlanceId, parameters: ActionParameters) {
        val taskId = parameters[TaskIdKey] ?: return
        Repo.init(context)
        Repo.toggleTask(taskId)
        TasksWidget().updateAll(context)
    }
}
