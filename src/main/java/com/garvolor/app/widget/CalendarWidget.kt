/*
 * Supplies the calendar widget's Glance content: today, the week strip and the coming items, from
 * Repo's tasks, events and week start.
 */
package com.garvolor.app.widget

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import com.garvolor.app.data.Repo

class CalendarWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        Repo.init(context)
        val use24 = DateFormat.is24HourFormat(context)
        provideContent {
            val tasks by Repo.tasks.collectAsState()
            val events by Repo.events.collectAsState()
            val settings by Repo.settings.collectAsState()
            GlanceTheme(colors = themedColors(context)) {
                CalendarContent(tasks, events, settings.weekStart, use24)
            }
        }
    }
}
