/*
 * Exercises TimerEngine against Robolectric's AlarmManager and NotificationManager shadows. Each
 * test adds timers through TimerEngine, then checks the scheduled alarm, the notification found by
 * timer id, and the engine's state flows. press and fireAlarm send the same intents the system
 * would, and the main looper is idled so TimerReceiver handles them before the next check.
 */
package com.garvolor.app.timer

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContextWrapper
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.Notifications
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Timers through TimerEngine, AlarmManager and TimerReceiver; the stopwatch. */
@RunWith(RobolectricTestRunner::class)
class TimerEngineTest {
    private val ctx: Application = ApplicationProvider.getApplicationContext()
    /**
     * These are getters, so each use takes the shadow of the service as it is now.
     */
    private val alarms get() = shadowOf(ctx.getSystemService(AlarmManager::class.java))
    private val notes get() = shadowOf(ctx.getSystemService(NotificationManager::class.java))

    @Before
    fun setUp() {
        Notifications.createChannels(ctx)
        TimerEngine.init(ctx)
    }

    private fun timer() = TimerEngine.timers.value.single()
    /**
     * This goes through timer(), so exactly one timer must exist.
     */
    private fun notification(): Notification? = notes.getNotification(4001 + timer().id)

    /** Presses a notification button as the user would: its broadcast reaches TimerReceiver. */
    private fun press(n: Notification?, title: String) {
        // single fails unless exactly one action has the title; idling the main looper delivers
        // the sent broadcast before the test goes on.
        n!!.actions.single { it.title == title }.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fiveMinuteTimerRunsPausesRingsAndStops() {
        TimerEngine.add("Tea", 5 * 60_000L, repeat = false, sound = true, vibrate = true)
        val id = timer().id
        TimerEngine.start(id)
        assertEquals(timer().endAt, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
        assertEquals(Notifications.CH_TIMER, notification()!!.channelId)

        TimerEngine.pause(id)
        assertTrue(timer().paused)
        assertNull(alarms.peekNextScheduledAlarm())
        press(notification(), "+1 min")
        // On the paused 5:00 timer, +1 min gives 6:00; reset returns it to 5:00 and removes the
        // notification.
        assertEquals("6:00", TimerEngine.fmt(timer().remaining(System.currentTimeMillis())))
        TimerEngine.reset(id)
        assertEquals("5:00", TimerEngine.fmt(timer().remaining(System.currentTimeMillis())))
        assertNull(notification())

        TimerEngine.start(id)
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(timer().ringing)
        val done = notification()
        assertEquals(Notifications.CH_TIMER_DONE, done!!.channelId)
        assertEquals("Time's up", done.extras.getString(Notification.EXTRA_TEXT))
        press(done, "Stop")
        assertFalse(timer().ringing)
        assertFalse(timer().running)
        assertNull(notification())
    }

    @Test
    fun stopwatchLapsTwiceAndResets() {
        TimerEngine.swToggle()
        assertTrue(TimerEngine.stopwatch.value.running)
        TimerEngine.swLap()
        TimerEngine.swLap()
        val laps = TimerEngine.stopwatch.value.laps
        assertEquals(2, laps.size)
        // This only asks that the second lap value is not below the first.
        assertTrue(laps[0] <= laps[1])
        assertTrue(notes.getNotification(4000) != null)
        TimerEngine.swToggle()
        TimerEngine.swReset()
        assertEquals(Stopwatch(), TimerEngine.stopwatch.value)
        assertNull(notes.getNotification(4000))
    }

    @Test
    fun runningTimerComesBackAfterRestartWithItsAlarm() {
        TimerEngine.add("Eggs", 60_000L, repeat = false, sound = false, vibrate = false, start = true)
        val before = timer()
        // The alarm is cancelled through the real AlarmManager, so the alarm found after init must
        // have been scheduled again by it.
        ctx.getSystemService(AlarmManager::class.java).cancel(alarms.peekNextScheduledAlarm()!!.operation!!)
        // A context that is its own application context stands for the Application of a new process.
        TimerEngine.init(object : ContextWrapper(ctx) {
            override fun getApplicationContext() = this
        })
        assertEquals(before, timer())
        assertEquals(before.endAt, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
        TimerEngine.delete(before.id)
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun repeatingTimerCountsDownAgainWhileRinging() {
        TimerEngine.add("Plank", 30_000L, repeat = true, sound = true, vibrate = false, start = true)
        TimerEngine.fire(timer().id)
        assertTrue(timer().ringing)
        // While still ringing, a repeating timer already has a new end time and a matching alarm.
        assertEquals(timer().endAt, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
        // Sounding until stopped: the done notification repeats its sound.
        assertTrue(notification()!!.flags and Notification.FLAG_INSISTENT != 0)
        TimerEngine.stopAllRinging()
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun formatsCountdownAndStopwatchTimes() {
        // 299,001 ms is one millisecond over 4:59 and shows as 5:00, so partial seconds round up.
        assertEquals("5:00", TimerEngine.fmt(299_001L))
        assertEquals("1:00:00", TimerEngine.fmt(3_600_000L))
        // 83,450 ms is 1 min 23.45 s, shown with two-digit minutes and hundredths.
        assertEquals("01:23.45", TimerEngine.fmtMs(83_450L))
        assertEquals("1:00:00.00", TimerEngine.fmtMs(3_600_000L))
    }
}
