/*
 * Fires when an alarm's trigger comes: posts the alarm notification on the alarms channel, then
 * schedules a repeating alarm's next trigger or switches a one-shot alarm off.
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
import com.garvolor.app.ui.components.fmtTime

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Repo.init(context)
        val alarm = Repo.alarm(intent.getIntExtra(AlarmScheduler.EXTRA_ALARM_ID, -1)) ?: return
        if (!alarm.enabled) return
        val (time, suffix) = fmtTime(alarm.hour, alarm.minute, DateFormat.is24HourFormat(context))
        val n = Notification.Builder(context, Notifications.CH_ALARM)
            .setSmallIcon(R.drawable.ic_w_alarm)
            .setContentTitle(alarm.label.ifBlank { "Alarm" })
            .setContentText("$time $suffix".trim())
            .setCategory(Notification.CATEGORY_ALARM)
            .setContentIntent(Notifications.openApp(context, "alarms"))
            .setAutoCancel(true)
            .build()
        context.getSystemService(NotificationManager::class.java).notify(ALARM_NOTIFICATION + alarm.id, n)
        if (alarm.days.isEmpty()) Repo.setAlarmEnabled(alarm.id, false) else AlarmScheduler.schedule(context, alarm)
    }

    companion object {
        /** Notification ids of alarms: this plus the alarm id. */
        const val ALARM_NOTIFICATION = 1000
    }
}
