/*
 * Checks scheduling against the shadow AlarmManager. ringsFor picks out pending alarms by their
 * EXTRA_ALARM_ID extra, so a test can see one trigger after saving and none after disabling or
 * deleting. The focus test finds its end alarm by FocusEndReceiver's component and calls the
 * receiver directly. nextTrigger is checked with a fixed UTC time, so no result depends on the
 * clock.
 */
package com.garvolor.app.alarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.Notifications
import com.garvolor.app.data.Alarm
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Saving an alarm puts its next trigger into AlarmManager; off or deleted takes it out. The focus timer's end goes the same way. */
@RunWith(RobolectricTestRunner::class)
class AlarmsTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val am = shadowOf(ctx.getSystemService(AlarmManager::class.java))

    @Before fun start() = restartRepo(fresh = true)

    /**
     * The -1 default means an intent without the id extra never matches a real alarm.
     */
    private fun ringsFor(id: Int) = am.scheduledAlarms.filter {
        shadowOf(it.operation).savedIntent.getIntExtra(AlarmScheduler.EXTRA_ALARM_ID, -1) == id
    }

    @Test
    fun saveSchedulesAndDisableOrDeleteCancels() {
        val a = Alarm(Repo.newAlarmId(), 6, 45, "Gym", setOf(1, 2, 3, 4, 5), true)
        Repo.saveAlarm(a)
        assertEquals(listOf(a.nextTrigger().toInstant().toEpochMilli()), ringsFor(a.id).map { it.triggerAtTime })
        Repo.setAlarmEnabled(a.id, false)
        assertEquals(0, ringsFor(a.id).size)
        // Re-enabled first, so the delete has a scheduled trigger to cancel.
        Repo.setAlarmEnabled(a.id, true)
        Repo.deleteAlarm(a.id)
        assertEquals(0, ringsFor(a.id).size)
        assertNull(Repo.alarm(a.id))
    }

    @Test
    fun focusEndIsScheduledAndItsReceiverRecordsTheSession() {
        Repo.startFocus()
        val end = am.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component == ComponentName(ctx, FocusEndReceiver::class.java) }
        assertEquals(Repo.focus.value.endAt, end.triggerAtTime)
        // The receiver is called with the saved intent instead of firing the alarm, and after it
        // runs no end alarm remains.
        FocusEndReceiver().onReceive(ctx, shadowOf(end.operation).savedIntent)
        assertEquals(1, Repo.focusStats().sessionsToday)
        assertEquals(Notifications.CH_FOCUS, shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single().channelId)
        assertEquals(0, am.scheduledAlarms.count { shadowOf(it.operation).savedIntent.component == ComponentName(ctx, FocusEndReceiver::class.java) })
    }

    @Test
    fun nextTriggerKeepsToTheAlarmsDays() {
        // Friday 2026-01-02 07:00.
        val fri = ZonedDateTime.of(2026, 1, 2, 7, 0, 0, 0, ZoneId.of("UTC"))
        val weekdays = Alarm(1, 6, 45, days = setOf(1, 2, 3, 4, 5))
        // 06:45 on Friday has passed at 07:00 and days 6 and 7 are excluded, so the next trigger
        // is Monday, three days on.
        assertEquals(fri.plusDays(3).withHour(6).withMinute(45), weekdays.nextTrigger(fri))
        // No day set and 08:00 still ahead, so it rings later the same day.
        assertEquals(fri.withHour(8), Alarm(2, 8, 0).nextTrigger(fri))
        // A time equal to now counts as passed: 07:00 at 07:00 moves to Saturday.
        assertEquals(fri.plusDays(1), Alarm(3, 7, 0).nextTrigger(fri))
    }
}
