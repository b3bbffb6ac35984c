/*
 * Fires at a reminder's time: posts every reminder due from the scheduled time until now on the
 * reminders channel, then schedules the next one.
 */
package com.garvolor.app.alarm

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import com.garvolor.app.Notifications
import com.garvolor.app.R
import com.garvolor.app.data.Repo

class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Repo.init(context)
        val now = Reminders.clock.millis()
        val nm = context.getSystemService(NotificationManager::class.java)
        for (r in Reminders.dueBetween(intent.getLongExtra(Reminders.EXTRA_AT, now), now, DateFormat.is24HourFormat(context))) {
            nm.notify(r.key.hashCode(), Notification.Builder(context, Notifications.CH_REMIND)
                .setSmallIcon(R.drawable.ic_cobalt_widget)
                .setContentTitle(r.title.ifBlank { "Reminder" })
                .setContentText(r.text)
                .setContentIntent(Notifications.openApp(context, r.dest))
                .setAutoCancel(true)
                .build())
        }
        Reminders.reschedule(context)
    }
}
