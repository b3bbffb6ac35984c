/*
 * Ends a Focus Lock session on time while Cobalt is closed: FocusEngine.start sets an alarm for
 * the session's end (on the elapsed-time clock, from TrustedClock), and after a reboot, which drops
 * alarms, the boot broadcast sets it again. Either way check ends the session once it is over.
 * AlarmScheduler.scheduleMode's alarm comes here with a mode id: unless a session runs, that mode
 * starts until its endMin (the next day when endMin <= startMin), and its next start is set.
 */
package com.garvolor.app.focus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garvolor.app.alarm.AlarmScheduler
import com.garvolor.app.data.Alarm

class SessionEndReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        FocusStore.init(context)
        FocusEngine.check(context)
        FocusStore.mode(intent.getLongExtra(AlarmScheduler.EXTRA_MODE_ID, 0L))?.let { mode ->
            val end = Alarm(0, mode.endMin / 60, mode.endMin % 60).nextTrigger().toInstant().toEpochMilli()
            if (FocusStore.session.value == null) FocusEngine.start(context, mode, ((end - System.currentTimeMillis() + 59_999) / 60_000).toInt())
            AlarmScheduler.scheduleMode(context, mode)
        }
        FocusEngine.scheduleEnd(context)
    }
}
