/*
 * The app-widget providers the launcher talks to, one per Glance widget (manifest entries with
 * their res/xml/<name>_widget_info.xml).
 */
package com.garvolor.app.widget

import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Each receiver makes a fresh widget instance for glanceAppWidget, which GlanceAppWidgetReceiver
 * uses to answer the launcher's update and delete broadcasts for that widget kind.
 */
class TasksWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = TasksWidget()
}

class NextAlarmWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = NextAlarmWidget()
}

class ProgressWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = ProgressWidget()
}

class QuickActionsWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = QuickActionsWidget()
}

/**
 * CalendarWidget is built per receiver, and its provideGlance initialises Repo before reading
 * tasks, events and settings.
 */
class CalendarWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = CalendarWidget()
}

class HabitsWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = HabitsWidget()
}
