/*
 * Checks reminders from both ends: saving an event or a task makes Reminders schedule a
 * ReminderReceiver alarm, and the receiver, given that alarm's intent, posts the notification.
 * Reminders.clock is shared static state. The long-range test replaces it with a fixed clock at
 * each wake-up's trigger time, and the @After hook restores the system UTC clock so later tests
 * see real time.
 */
package com.garvolor.app.alarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.Notifications
import com.garvolor.app.data.Event
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import com.garvolor.app.eco.Ecosystem
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A saved reminder is scheduled at its time, and the receiver posts it when it comes. */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val today = LocalDate.now().toEpochDay()

    @Before fun start() = restartRepo(fresh = true)
    @After fun realClock() { Reminders.clock = Clock.systemUTC() }

    /**
     * single() expects exactly one pending reminder wake-up at a time; none or two fail the test.
     */
    private fun wakeUp() = shadowOf(ctx.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .single { shadowOf(it.operation).savedIntent.component == ComponentName(ctx, ReminderReceiver::class.java) }

    @Test
    fun eventReminderIsScheduledTenMinutesBefore() {
        Repo.saveEvent(Event(0, "Dinner", start = today + 1, sMin = 18 * 60, eMin = 19 * 60, remind = listOf(10)))
        // Example: 18 * 60 = 1080 minutes, and a 10-minute reminder gives atMs(today + 1, 1080) -
        // 600_000 ms.
        assertEquals(Ecosystem.atMs(today + 1, 18 * 60) - 10 * 60_000L, wakeUp().triggerAtTime)
    }

    @Test
    fun reminderTwelveDaysAheadIsReachedByFiringTheWakeUpsInOrder() {
        Repo.saveEvent(Event(0, "Trip", start = today + 12, sMin = 8 * 60, eMin = 9 * 60, remind = listOf(10)))
        val due = Ecosystem.atMs(today + 12, 8 * 60) - 10 * 60_000L
        val nm = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        val fired = ArrayList<Long>()
        // Each wake-up is handled with the clock at its own trigger time, and it either posts or
        // leaves a later wake-up. The cap of 20 ends the loop if neither happens.
        while (nm.allNotifications.isEmpty() && fired.size < 20) {
            val wake = wakeUp()
            fired += wake.triggerAtTime
            Reminders.clock = Clock.fixed(Instant.ofEpochMilli(wake.triggerAtTime), ZoneId.systemDefault())
            ReminderReceiver().onReceive(ctx, shadowOf(wake.operation).savedIntent)
        }
        // The final hop lands exactly on the reminder time: the event start minus 10 minutes.
        assertEquals(due, fired.last())
        // Strictly rising trigger times show that every hop moved forward rather than re-arming
        // the same instant.
        assertTrue(fired.zipWithNext().all { (a, b) -> a < b })
        assertEquals("Trip", nm.allNotifications.single().extras.getString("android.title"))
    }

    @Test
    fun receiverPostsTheDueTaskOnTheRemindersChannel() {
        val now = LocalTime.now()
        val t = Repo.addTask("Take pills", due = today, due2 = now.hour * 60 + now.minute)
        // The receiver is handed an instant 1 ms before the task's due minute, and the task is
        // still expected to post.
        ReminderReceiver().onReceive(ctx, Intent().putExtra(Reminders.EXTRA_AT, Ecosystem.atMs(today, t.dueMin!!) - 1))
        val posted = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(Notifications.CH_REMIND, posted.channelId)
        assertEquals("Take pills", posted.extras.getString("android.title"))
    }

    @Test
    fun hmFollowsTheClockStyle() {
        // hm takes minutes since midnight: 545 = 9 * 60 + 5 gives "09:05" in 24-hour style and
        // "9:05 AM" in 12-hour style. 720 is noon and shows as 12:00 PM.
        assertEquals("09:05", Reminders.hm(545, true))
        assertEquals("9:05 AM", Reminders.hm(545, false))
        assertEquals("12:00 PM", Reminders.hm(720, false))
    }
}
