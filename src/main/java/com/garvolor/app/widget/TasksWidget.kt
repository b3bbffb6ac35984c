/*
 * Supplies the tasks widget's Glance content, drawing the task list from Repo inside a theme built
 * from the context.
 */
package com.garvolor.app.widget

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import com.garvolor.app.data.Repo

class TasksWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Repo.init runs before provideContent, so Repo.tasks is read only after initialization.
        Repo.init(context)
        provideContent {
            // Each new tasks value recomposes the widget while the session lasts.
            val tasks by Repo.tasks.collectAsState()
            GlanceTheme(colors = themedColors(context)) { TasksContent(tasks) }
        }
    }
}
