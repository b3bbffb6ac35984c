/*
 * Redraws home screen widgets by launching updates in a shared background scope, so callers return
 * at once. refresh updates five widgets one after another in one coroutine, and refreshAll adds
 * Quick Actions in a separate launch.
 */
package com.garvolor.app.widget

import android.content.Context
import androidx.glance.appwidget.updateAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** One entry point to redraw every Glance widget. */
object Widgets {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so later calls still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun refresh(ctx: Context) {
        // The coroutine captures only the application context.
        val app = ctx.applicationContext
        scope.launch {
            // Each update runs on its own so a failing widget does not stop the rest.
            runCatching { TasksWidget().updateAll(app) }
            runCatching { NextAlarmWidget().updateAll(app) }
            runCatching { ProgressWidget().updateAll(app) }
            runCatching { CalendarWidget().updateAll(app) }
            runCatching { HabitsWidget().updateAll(app) }
        }
    }

    /** Same as [refresh] plus the Quick Actions widget. */
    fun refreshAll(ctx: Context) {
        refresh(ctx)
        val app = ctx.applicationContext
        // This launch is independent of refresh's, so Quick Actions may update before or alongside
        // the others.
        scope.launch { runCatching { QuickActionsWidget().updateAll(app) } }
    }
}
