/*
 * Supplies the habits widget's Glance content: today's habits from Repo with their check-in.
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

/**
 * The widget's content is driven by Repo.habits alone, so a change to that list is what redraws
 * it.
 */
class HabitsWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Repo is initialised with this context before provideContent reads its flows.
        Repo.init(context)
        provideContent {
            // collectAsState recomposes the content whenever Repo.habits emits a new list.
            val habits by Repo.habits.collectAsState()
            GlanceTheme(colors = themedColors(context)) { HabitsContent(habits) }
        }
    }
}
