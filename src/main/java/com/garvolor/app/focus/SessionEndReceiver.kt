/*
 * Ends a Focus Lock session on time while Cobalt is closed: FocusEngine.start sets an alarm for
 * the session's end (on the elapsed-time clock, from TrustedClock), and after a reboot, which drops
 * alarms, the boot broadcast sets it again. Either way check ends the session once it is over.
 */
package com.garvolor.app.focus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SessionEndReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        FocusStore.init(context)
        FocusEngine.check(context)
        FocusEngine.scheduleEnd(context)
    }
}
