/*
 * After a reboot or a change of the clock or time zone, sets again what AlarmManager keeps only
 * until then: every alarm's next trigger, the reminders, the end of a running focus session and the
 * next start of each scheduled Focus Lock mode.
 * Running timers are set again by TimerEngine.init, which CobaltApp runs as the process starts.
 */
package com.garvolor.app.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garvolor.app.data.Repo
import com.garvolor.app.focus.FocusStore
import com.garvolor.app.timer.TimerEngine

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Repo.init(context)
        TimerEngine.init(context)
        // schedule cancels a disabled alarm, so every alarm goes through it.
        Repo.alarms.value.forEach { AlarmScheduler.schedule(context, it) }
        Reminders.reschedule(context)
        Repo.focus.value.let { if (it.running) AlarmScheduler.scheduleFocusEnd(context, it.endAt) }
        FocusStore.init(context)
        FocusStore.modes.value.forEach { AlarmScheduler.scheduleMode(context, it) }
    }
}
