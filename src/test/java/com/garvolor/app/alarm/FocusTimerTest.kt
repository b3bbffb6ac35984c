/*
 * Drives the focus timer through Repo and checks the end alarm it leaves in the shadow
 * AlarmManager. Starting schedules one alarm at the session's endAt, pausing removes it, and
 * resetting clears both flags without counting a session. A second start is finished by firing its
 * alarm and draining the main looper. The test then checks Repo's daily counters, the focusLog
 * entry for today and the single notification posted.
 */
package com.garvolor.app.alarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.Notifications
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The focus timer as Home and the focus_start link drive it through Repo. */
@RunWith(RobolectricTestRunner::class)
class FocusTimerTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val am = shadowOf(ctx.getSystemService(AlarmManager::class.java))

    @Before fun start() = restartRepo(fresh = true)

    /**
     * Keeps only alarms whose PendingIntent targets FocusEndReceiver, so any other alarm Repo
     * schedules cannot break the size and single() checks below.
     */
    private fun endAlarms() = am.scheduledAlarms.filter {
        shadowOf(it.operation).savedIntent.component?.className == FocusEndReceiver::class.java.name
    }

    @Test
    fun startPauseResetThenAFinishIsCountedAndPosted() {
        Repo.setFocusLength(25)
        Repo.startFocus()
        assertTrue(Repo.focus.value.running)
        // Exactly one end alarm exists, and it fires at the session's endAt.
        assertEquals(listOf(Repo.focus.value.endAt), endAlarms().map { it.triggerAtTime })

        Repo.pauseFocus()
        assertTrue(Repo.focus.value.paused)
        // A paused timer keeps no end alarm.
        assertEquals(0, endAlarms().size)
        Repo.resetFocus()
        assertFalse(Repo.focus.value.running || Repo.focus.value.paused)
        assertEquals(0, Repo.focusStats().sessionsToday)

        Repo.startFocus()
        // single() fails if the reset left the first session's alarm behind as well as the new
        // one.
        am.fireAlarm(endAlarms().single())
        // Drains the main looper so anything the receiver queued there runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(Repo.focus.value.running)
        assertEquals(1, Repo.focusStats().sessionsToday)
        assertEquals(25, Repo.focusStats().minutesToday)
        // focusLog is keyed by epoch day, and its pair matches the session count and minutes
        // checked just above.
        assertEquals(1 to 25, Repo.focusLog.value[LocalDate.now().toEpochDay()])
        val posted = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(Notifications.CH_FOCUS, posted.channelId)
    }
}
