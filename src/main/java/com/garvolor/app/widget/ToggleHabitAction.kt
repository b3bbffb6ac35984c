/*
 * Handles a tap on a habit row by reading the habit id, toggling it in Repo, then redrawing habits
 * widgets.
 */
package com.garvolor.app.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.updateAll
import com.garvolor.app.data.Repo

/** Toggles the habit passed in the action parameters and refreshes the habits widget. */
class ToggleHabitAction : ActionCallback {
    override suspend fun onAction(context: Context, id: GlanceId, parameters: ActionParameters) {
        // A missing id ends the action with no change and no redraw.
        val habitId = parameters[HabitIdKey] ?: return
        Repo.init(context)
        Repo.toggleHabit(habitId)
        // updateAll redraws every placed HabitsWidget, not just the tapped one.
        HabitsWidget().updateAll(context)
    }
}
