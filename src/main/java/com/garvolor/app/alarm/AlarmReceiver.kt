/*
 * Fires when an alarm's trigger comes: posts the alarm notification on the alarms channel with the
 * ring screen (AlarmActivity) as its full-screen intent, starts that screen and the ringing, then
 * schedules a repeating alarm's next trigger or switches a one-shot alarm off. A snooze rings the
 * same way and leaves the schedule alone.
 */
package com.garvolor.app.alarm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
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
        // A one-shot alarm is already off when its snooze comes, and rings all the same.
        val snoozed = intent.getBooleanExtra(AlarmScheduler.EXTRA_SNOOZED, false)
        if (!alarm.enabled && !snoozed) return
        val (time, suffix) = fmtTime(alarm.hour, alarm.minute, DateFormat.is24HourFormat(context))
        val ring = Intent().setClassName(context, "com.garvolor.app.alarm.AlarmActivity")
            .putExtra(AlarmScheduler.EXTRA_ALARM_ID, alarm.id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val ringScreen = PendingIntent.getActivity(
            context, alarm.id, ring, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val n = Notification.Builder(context, Notifications.CH_ALARM)
            .setSmallIcon(R.drawable.ic_w_alarm)
            .setContentTitle(alarm.label.ifBlank { "Alarm" })
            .setContentText("$time $suffix".trim())
            .setCategory(Notification.CATEGORY_ALARM)
            .setContentIntent(ringScreen)
            .setFullScreenIntent(ringScreen, true)
            .setOngoing(true)
            .build()
        context.getSystemService(NotificationManager::class.java).notify(ALARM_NOTIFICATION + alarm.id, n)
        AlarmRinger.start(context, alarm)
        context.startActivity(ring)
        if (snoozed) return
        if (alarm.days.isEmpty()) Repo.setAlarmEnabled(alarm.id, false) else AlarmScheduler.schedule(context, alarm)
    }

    companion object {
        /** Notification ids of alarms: this plus the alarm id. */
        const val ALARM_NOTIFICATION = 1000
    }
}
