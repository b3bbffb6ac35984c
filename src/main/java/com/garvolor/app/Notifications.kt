/*
 * Registers the app's five notification channels with the system, each with its own importance and
 * behaviour. Notifications sent to any of these ids will not show on Android 8 and later until
 * createChannels has run. On a later call with an existing id, the system updates only the name
 * and description, so importance and sound set here stay fixed for that id.
 */
package com.garvolor.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object Notifications {
    const val CH_ALARM = "alarms_v1"
    const val CH_FOCUS = "focus_v1"
    const val CH_REMIND = "reminders_v1"
    const val CH_TIMER = "timers_v1"
    const val CH_TIMER_DONE = "timers_done_v1"

    /**
     * This needs API 26 or higher, because NotificationChannel does not exist below that.
     */
    fun createChannels(ctx: Context) {
        val nm = ctx.getSystemService(NotificationManager::class.java)
        nm.createNotificationChannel(
            NotificationChannel(CH_ALARM, "Alarms", NotificationManager.IMPORTANCE_HIGH).apply {
                description = "Ringing alarms"
                // Alarm posts make no sound or vibration through the channel itself.
                setSound(null, null)
                enableVibration(false)
                // Ringing alarms show their full content on the lock screen.
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
        )
        nm.createNotificationChannel(
            NotificationChannel(CH_FOCUS, "Focus timer", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "When a focus session finishes"
            }
        )
        nm.createNotificationChannel(
            NotificationChannel(CH_TIMER, "Running timers", NotificationManager.IMPORTANCE_LOW).apply {
                description = "Live countdown for timers and the stopwatch"
                // Low importance and no badge keep the ongoing countdown quiet.
                setShowBadge(false)
            }
        )
        nm.createNotificationChannel(
            NotificationChannel(CH_TIMER_DONE, "Timers done", NotificationManager.IMPORTANCE_HIGH).apply {
                description = "When a timer finishes"
            }
        )
        nm.createNotificationChannel(
            NotificationChannel(CH_REMIND, "Calendar & reminders", NotificationManager.IMPORTANCE_HIGH).apply {
                description = "Event reminders and tasks with a due time"
                // On a secure lock screen, reminder content stays hidden.
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            }
        )
    }

    /** Opens the app at [dest] (MainActivity's "dest" extra), e.g. from a notification tap. */
    fun openApp(ctx: Context, dest: String): PendingIntent = PendingIntent.getActivity(
        ctx, dest.hashCode(), Intent().setClassName(ctx, "com.garvolor.app.MainActivity").putExtra("dest", dest),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
    )
}
