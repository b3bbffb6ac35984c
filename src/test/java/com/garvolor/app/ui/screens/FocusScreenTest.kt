/*
 * Tests focus modes under Robolectric. It creates a mode on the Focus tab and starts a 30-minute
 * session. It has a scheduled mode's AlarmManager alarms start and end its session, then checks
 * they are cancelled and restored after a boot. It also follows the blocked-app screen back to the
 * Focus tab. setUp loads FocusStore, ends any running session and deletes all modes, then
 * registers two launcher apps, Notes and Game, in the shadow package manager so the app picker has
 * entries. Tests check FocusStore.modes and FocusStore.session directly to confirm what the UI and
 * the alarms did.
 */
package com.garvolor.app.ui.screens

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.MainActivity
import com.garvolor.app.alarm.AlarmScheduler
import com.garvolor.app.focus.FocusBlockActivity
import com.garvolor.app.focus.FocusBlocker
import com.garvolor.app.focus.FocusEngine
import com.garvolor.app.focus.FocusMode
import com.garvolor.app.focus.FocusStore
import com.garvolor.app.focus.SessionEndReceiver
import com.garvolor.app.focus.TrustedClock
import java.time.Duration
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/** The Focus tab from MainActivity, the blocked-app screen, and a mode's schedule starting and ending its
 *  session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class FocusScreenTest {
    /**
     * An empty rule; each test builds its activity itself.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Loaded before ending the session and deleting modes, since both act on FocusStore's
        // state.
        FocusStore.init(ctx)
        // Ends a session a previous test may have left running.
        FocusEngine.end(ctx)
        FocusStore.modes.value.forEach { FocusStore.deleteMode(it.id) }
        // Two fake apps, by package and visible name.
        for ((pkg, label) in listOf("com.example.notes" to "Notes", "com.example.game" to "Game")) {
            val cn = ComponentName(pkg, "$pkg.Main")
            shadowOf(ctx.packageManager).addActivityIfNotPresent(cn)
            // A MAIN/LAUNCHER filter makes each activity count as a launchable app.
            shadowOf(ctx.packageManager).addIntentFilterForActivity(cn, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            // The label is the name the app picker shows.
            shadowOf(ctx.packageManager).getInternalMutablePackageInfo(pkg).applicationInfo!!.nonLocalizedLabel = label
        }
    }

    @Test
    fun studyModeAllowingOneAppAndBlockingYoutubeStartsForThirtyMinutes() {
        Robolectric.buildActivity(MainActivity::class.java, Intent(ctx, MainActivity::class.java).putExtra(MainActivity.EXTRA_DEST, "focus")).setup()
        compose.waitForIdle()
        // Opens the editor for a new mode.
        compose.onNodeWithText("New mode").performClick()
        compose.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Study")
        compose.onNodeWithText("Choose apps").performScrollTo().performClick()
        compose.onNodeWithText("Notes").performClick()
        // The button counts the chosen apps: one after picking Notes.
        compose.onNodeWithText("Done (1)").performClick()
        // The site field is found by its "example.com" placeholder.
        compose.onNode(hasSetTextAction() and hasText("example.com")).performScrollTo().performTextInput("youtube.com")
        compose.onNodeWithContentDescription("Add site").performClick()
        compose.onNodeWithText("Save").performClick()

        // The only mode, since setUp deleted the rest.
        val study = FocusStore.modes.value.single()
        assertEquals("Study" to setOf("com.example.notes"), study.name to study.allowed)
        assertEquals(listOf("youtube.com"), study.domains)

        // The first Start opens the duration choice.
        compose.onNodeWithText("Start").performClick()
        compose.onNodeWithText("30 min").performClick()
        // Two nodes now read "Start"; the last one confirms.
        compose.onAllNodesWithText("Start").onLast().performClick()
        compose.waitForIdle()
        assertEquals(setOf("com.example.notes"), FocusStore.session.value!!.allowed)
        // Allows 29:59 in case a second ticks before the check.
        compose.onNode(hasText("30:00") or hasText("29:59")).assertExists()
        // The count of blocked sites shows on the tab.
        compose.onNodeWithText("1 sites blocked").assertExists()
    }

    @Test
    fun scheduledModeStartsAndEndsItsSessionByItself() {
        // FocusStore outlives Robolectric's per-test application: load it again for this test's AlarmManager.
        FocusStore::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
        // Loads FocusStore again against the current test's application.
        FocusStore.init(ctx)
        // Shadow of the AlarmManager that FocusStore now schedules with.
        val am = shadowOf(ctx.getSystemService(AlarmManager::class.java))
        // Start alarms are those whose saved intent carries EXTRA_MODE_ID; the session's end alarm
        // does not.
        fun starts() = am.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.hasExtra(AlarmScheduler.EXTRA_MODE_ID) }
        // Five minutes ahead at a whole minute, so the alarm time equals this instant's
        // milliseconds exactly.
        val at = ZonedDateTime.now().plusMinutes(5).withSecond(0).withNano(0)
        // Minute of the day, e.g. 23:50 gives 1430.
        val startMin = at.hour * 60 + at.minute
        // Scheduled on today's weekday. % 1440 wraps the end past midnight, e.g. a start of 1430
        // ends at 50.
        val study = FocusStore.saveMode(FocusMode(0L, "Study", domains = listOf("youtube.com"), schedOn = true,
            days = setOf(at.dayOfWeek.value), startMin = startMin, endMin = (startMin + 60) % 1440))
        // Saving the mode schedules exactly one start alarm, at the start time.
        assertEquals(listOf(at.toInstant().toEpochMilli()), starts().map { it.triggerAtTime })

        // Fires the start alarm; idling the main looper runs the broadcast it delivers.
        am.fireAlarm(starts().single())
        shadowOf(Looper.getMainLooper()).idle()
        val s = FocusStore.session.value!!
        // The session belongs to this mode, and the subdomain m.youtube.com resolves to the
        // blocked youtube.com.
        assertEquals(study.id to "youtube.com", s.modeId to FocusEngine.blockedDomain("m.youtube.com"))
        // After conversion to wall-clock time, the session ends within two minutes after the
        // scheduled start plus one hour.
        assertTrue(TrustedClock.toWall(s.endT) - at.plusHours(1).toInstant().toEpochMilli() in 0L..120_000L)
        // Still one start alarm after firing.
        assertEquals(1, starts().size)
        // The Focus tab shows the session that the alarm started.
        Robolectric.buildActivity(MainActivity::class.java, Intent(ctx, MainActivity::class.java).putExtra(MainActivity.EXTRA_DEST, "focus")).setup()
        compose.waitForIdle()
        compose.onNodeWithText("1 sites blocked").assertExists()

        // Moves the clock 66 minutes, past the one-hour session's end.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(66))
        // The end alarm is the one for SessionEndReceiver without a mode id.
        am.fireAlarm(am.scheduledAlarms.single { shadowOf(it.operation).savedIntent.let { i -> i.component?.className == SessionEndReceiver::class.java.name && !i.hasExtra(AlarmScheduler.EXTRA_MODE_ID) } })
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(FocusStore.session.value)
        // The start alarm is unchanged by the session ending.
        assertEquals(listOf(at.toInstant().toEpochMilli()), starts().map { it.triggerAtTime })

        // Turning the schedule off cancels the start alarm.
        FocusStore.saveMode(study.copy(schedOn = false))
        assertEquals(0, starts().size)
        FocusStore.saveMode(study)
        // Deleting a scheduled mode also cancels it.
        FocusStore.deleteMode(study.id)
        assertEquals(0, starts().size)
        FocusStore.saveMode(study)
        // Cancels the alarm by hand, as a reboot would.
        ctx.getSystemService(AlarmManager::class.java).cancel(starts().single().operation)  // a reboot drops alarms
        // The boot broadcast makes the app schedule it again.
        ctx.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, starts().size)
    }

    @Test
    fun blockedAppScreenOpensCobaltOnTheFocusTab() {
        // A 30-minute session allowing only Notes, so Game counts as blocked.
        FocusEngine.start(ctx, FocusMode(0L, "Study", allowed = setOf("com.example.notes")), 30)
        // The blocked screen opened for Game with blockIntent's false flag.
        val blocked = Robolectric.buildActivity(FocusBlockActivity::class.java, FocusBlocker.blockIntent(ctx, "com.example.game", false)).setup()
        compose.onNodeWithText("Unlock with PIN").assertExists()
        compose.onNodeWithText("Open Cobalt").performClick()
        // Tapping the button started MainActivity on the "focus" destination.
        val open = shadowOf(blocked.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name to "focus", open.component?.className to open.getStringExtra(MainActivity.EXTRA_DEST))
        // The blocked screen finishes itself after the tap.
        assertEquals(true, blocked.get().isFinishing)

        // Destroyed so later lookups find only MainActivity's content.
        blocked.destroy()
        // Launches MainActivity with the intent the blocked screen sent.
        Robolectric.buildActivity(MainActivity::class.java, open).setup()
        compose.waitForIdle()
        // The Focus tab lists modes, including the running one's "Study".
        compose.onNodeWithText("Modes").assertExists()
        compose.onNodeWithText("Study").assertExists()
    }
}
