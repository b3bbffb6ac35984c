/*
 * Routes timer and stopwatch broadcasts to TimerEngine. It initialises TimerEngine with the
 * context first on every broadcast.
 */
package com.garvolor.app.timer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Handles timer and stopwatch actions. One receiver, one action string per command. */
class TimerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        TimerEngine.init(context)
        // A missing timer_id gives -1. ADD_MIN then does nothing, and STOP falls back to silencing
        // every ringing timer.
        val id = intent.getIntExtra("timer_id", -1)
        // An action not listed is ignored. The stopwatch actions never use the id.
        when (intent.action) {
            "com.garvolor.app.TIMER_FIRE" -> TimerEngine.fire(id)
            "com.garvolor.app.TIMER_PAUSE" -> TimerEngine.pause(id)
            "com.garvolor.app.TIMER_RESUME" -> TimerEngine.start(id)
            "com.garvolor.app.TIMER_RESET" -> TimerEngine.reset(id)
            "com.garvolor.app.TIMER_ADD_MIN" -> if (id >= 0) TimerEngine.addMinute(id)
            "com.garvolor.app.TIMER_STOP" -> if (id >= 0) TimerEngine.stop(id) else TimerEngine.stopAllRinging()
            "com.garvolor.app.SW_TOGGLE" -> TimerEngine.swToggle()
            "com.garvolor.app.SW_LAP" -> TimerEngine.swLap()
            "com.garvolor.app.SW_RESET" -> TimerEngine.swReset()
        }
    }
}
