/*
 * Drives alarm delivery end to end: restartRepo(fresh = true) gives each test a fresh Repo, saving
 * an alarm schedules it in the shadow AlarmManager, and deliverNext fires the earliest entry and
 * drains the main looper. Because the looper is drained, the receiver's notification, activity
 * start and vibration are all in place before the asserts. The ring screen is then launched from
 * the captured intent, and its Snooze button or Stop swipe is checked against the notification,
 * the vibrator and the next scheduled trigger.
 */
package com.garvolor.app.alarm

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.Notifications
import com.garvolor.app.data.Alarm
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import com.garvolor.app.focus.FocusStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The scheduled alarm is delivered to AlarmReceiver, rings, snoozes and stops. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the whole ring screen
class AlarmRingTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx: Application = ApplicationProvider.getApplicationContext()
    /**
     * These three are getters, so each use fetches the shadow of the current system service.
     */
    private val alarms get() = shadowOf(ctx.getSystemService(AlarmManager::class.java))
    private val notes get() = shadowOf(ctx.getSystemService(NotificationManager::class.java))
    private val vibrator get() = shadowOf(ctx.getSystemService(Vibrator::class.java))

    @Before fun start() = restartRepo(fresh = true)

    private fun deliverNext() {
        // The !! fails the test at once when nothing is scheduled.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The notification id is ALARM_NOTIFICATION plus the alarm id, so each alarm rings under its
     * own id.
     */
    private fun ringing(id: Int): Notification? = notes.getNotification(AlarmReceiver.ALARM_NOTIFICATION + id)

    @Test
    fun oneShotAlarmRingsSnoozesAndStopsOnTheRingScreen() {
        val id = Repo.newAlarmId()
        // An empty day set makes a one-shot alarm, which after ringing is switched off and leaves
        // nothing scheduled.
        Repo.saveAlarm(Alarm(id, 6, 45, "Gym", emptySet(), true, vibrate = true))
        deliverNext()

        val n = ringing(id)!!
        assertEquals(Notifications.CH_ALARM, n.channelId)
        assertEquals("Gym", n.extras.getString(Notification.EXTRA_TITLE))
        val screen = shadowOf(ctx).nextStartedActivity
        assertEquals(AlarmActivity::class.java.name, screen.component!!.className)
        // The notification's full-screen intent and the started activity both target
        // AlarmActivity.
        assertEquals(screen.component, shadowOf(n.fullScreenIntent).savedIntent.component)
        assertTrue(vibrator.isVibrating)
        assertFalse(Repo.alarm(id)!!.enabled)
        assertNull(alarms.peekNextScheduledAlarm())

        // Snooze: silent and the screen closed; it rings again ten minutes on though switched off.
        ActivityScenario.launch<AlarmActivity>(screen).use {
            compose.onNodeWithText("Gym").assertExists()
            compose.onNodeWithText("Snooze").performClick()
            compose.waitForIdle()
            it.onActivity { a -> assertTrue(a.isFinishing) }
        }
        assertNull(ringing(id))
        assertFalse(vibrator.isVibrating)
        val again = alarms.peekNextScheduledAlarm()!!.triggerAtTime - System.currentTimeMillis()
        // The window runs from 9 to 10 minutes so time spent in the test between snoozing and this
        // check cannot fail it.
        assertTrue("$again", again in 9 * 60_000L..10 * 60_000L)
        deliverNext()
        assertEquals("Gym", ringing(id)!!.extras.getString(Notification.EXTRA_TITLE))

        // Slide to stop: silent, the screen closed, the one-shot alarm stays off.
        ActivityScenario.launch<AlarmActivity>(shadowOf(ctx).nextStartedActivity).use {
            // A drag from the control's centre 2000 px to the right, so the slide runs its full
            // length.
            compose.onNodeWithContentDescription("Stop").performTouchInput {
                swipeRight(startX = centerX, endX = centerX + 2000f)
            }
            compose.waitForIdle()
            it.onActivity { a -> assertTrue(a.isFinishing) }
        }
        assertNull(ringing(id))
        assertFalse(vibrator.isVibrating)
        assertFalse(Repo.alarm(id)!!.enabled)
    }

    @Test
    fun repeatingAlarmKeepsItsNextTriggerBesideASnooze() {
        val id = Repo.newAlarmId()
        // Weekdays 1 to 5 make it repeat; with vibrate false, ringing leaves the vibrator idle.
        Repo.saveAlarm(Alarm(id, 6, 45, "Run", setOf(1, 2, 3, 4, 5), true, vibrate = false))
        deliverNext()
        val a = Repo.alarm(id)!!
        assertTrue(a.enabled)
        assertFalse(vibrator.isVibrating)
        val next = a.nextTrigger().toInstant().toEpochMilli()
        // The alarm has already been set again for its next weekday, computed by nextTrigger.
        assertEquals(next, alarms.peekNextScheduledAlarm()!!.triggerAtTime)

        AlarmRinger.snooze(ctx, id)
        // Two entries: the regular next trigger and the snooze.
        assertEquals(2, alarms.scheduledAlarms.size)
        // Switching the alarm off cancels its snooze too.
        Repo.setAlarmEnabled(id, false)
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun bootSetsEnabledAlarmsAgain() {
        // No Focus Lock session (another test's may live on in FocusStore), whose end boot sets too.
        FocusStore.setSession(null)
        val on = Repo.newAlarmId()
        Repo.saveAlarm(Alarm(on, 7, 30, "Work", setOf(1, 2, 3, 4, 5), true))
        Repo.saveAlarm(Alarm(on + 1, 8, 0, "Off", emptySet(), false))
        val scheduled = alarms.peekNextScheduledAlarm()!!
        // Cancelling the pending intent leaves AlarmManager empty, as after a reboot.
        ctx.getSystemService(AlarmManager::class.java).cancel(scheduled.operation!!)

        ctx.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // Only the alarms' own triggers: other stores (Focus Lock) may set theirs on boot too.
        val rings = alarms.scheduledAlarms.filter {
            // Entries are kept by their intent's target component, so other stores' boot alarms
            // are not counted.
            shadowOf(it.operation).savedIntent.component?.className == AlarmReceiver::class.java.name
        }
        // Only the enabled alarm is set again, at the same time it had before.
        assertEquals(1, rings.size)
        assertEquals(scheduled.triggerAtTime, rings.single().triggerAtTime)
    }
}
