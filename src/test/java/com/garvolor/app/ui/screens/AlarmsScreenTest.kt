/*
 * Tests the Alarms tab of MainActivity as a user works it, on a 411 by 1400 dp screen. open
 * restarts Repo fresh, launches the activity at the Alarms destination and picks a mode on the
 * mode switch. click then waits for idle so each following lookup sees the recomposed UI. The
 * tests check Repo and TimerEngine state and the alarms in the AlarmManager shadow, which are
 * matched to an alarm by the id extra in their PendingIntent.
 */
package com.garvolor.app.ui.screens

import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.MainActivity
import com.garvolor.app.alarm.AlarmScheduler
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import com.garvolor.app.timer.TimerEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Alarms, timers and the stopwatch as a user works them on the Alarms tab of MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class AlarmsScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * A getter, so the shadow is taken afresh on each use.
     */
    private val am get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()
        .getSystemService(AlarmManager::class.java))

    /** Starts the app on the Alarms tab in the given mode, chosen with the mode switch. */
    private fun open(mode: String) {
        restartRepo(fresh = true)
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_DEST, "alarms")
        // setup takes the activity from creation to resumed, so its content is composed before the
        // test goes on.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // The mode switch's segments are radio buttons; the tab bar's "Alarms" is not.
        click(rule.onNode(hasText(mode) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton)))
    }

    private fun click(node: SemanticsNodeInteraction) {
        node.performClick()
        rule.waitForIdle()
    }

    private fun click(text: String) = click(rule.onNodeWithText(text))

    /** The alarm sheet's repeat chips, Monday first. */
    private fun chips() = rule.onAllNodes(isSelectable() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox))

    /**
     * Matches by the EXTRA_ALARM_ID stored in each PendingIntent's intent; an intent without the
     * extra gives -1.
     */
    private fun ringsFor(id: Int) = am.scheduledAlarms.filter {
        shadowOf(it.operation).savedIntent.getIntExtra(AlarmScheduler.EXTRA_ALARM_ID, -1) == id
    }

    @Test
    fun addSwitchOffAndDeleteAnAlarm() {
        open("Alarms")
        click(rule.onNodeWithContentDescription("New alarm"))
        click("Keyboard")
        // The time input's hour and minute fields come before the label field.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("6")
        rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("45")
        rule.onNode(hasSetTextAction() and hasText("Label")).performTextReplacement("Gym")
        // The chips run Monday first, so indexes 0 to 4 are days 1 to 5, Monday to Friday.
        for (day in 1..5) click(chips()[day - 1])
        click("Done")

        val gym = Repo.alarms.value.single { it.label == "Gym" }
        assertEquals(listOf(6, 45, setOf(1, 2, 3, 4, 5)), listOf(gym.hour, gym.minute, gym.days))
        rule.onNodeWithText("Gym · Weekdays").assertExists()
        // Exactly one alarm is scheduled for it, at the instant nextTrigger gives.
        assertEquals(listOf(gym.nextTrigger().toInstant().toEpochMilli()), ringsFor(gym.id).map { it.triggerAtTime })

        // This is the toggle inside the row that reads Gym · Weekdays; switching it off must leave
        // no alarm scheduled for that alarm.
        click(rule.onNode(isToggleable() and hasAnyAncestor(hasText("Gym · Weekdays"))))
        assertFalse(Repo.alarm(gym.id)!!.enabled)
        assertEquals(0, ringsFor(gym.id).size)

        click("Gym · Weekdays")
        click("Delete")
        assertEquals(null, Repo.alarm(gym.id))
        rule.onNodeWithText("Gym · Weekdays").assertDoesNotExist()
    }

    @Test
    fun repeatChipsShowWeekdayLettersAndToggleTheirDays() {
        open("Alarms")
        val before = Repo.alarms.value
        click(rule.onNodeWithContentDescription("New alarm"))
        // Each chip's Text list is joined into its letter.
        val letters = chips().fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }
        assertEquals(listOf("M", "T", "W", "T", "F", "S", "S"), letters)
        click(chips()[2])
        click(chips()[6])
        click("Done")
        // Indexes 2 and 6 are Wednesday and Sunday, days 3 and 7. The new alarm is the one missing
        // from the list taken before.
        assertEquals(setOf(3, 7), (Repo.alarms.value - before.toSet()).single().days)
    }

    @Test
    fun addAlarmLinkOpensANewAlarmSheet() {
        restartRepo(fresh = true)
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_DEST, "add_alarm")
        // The add_alarm destination must open the new alarm sheet with no taps.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        rule.waitForIdle()
        rule.onNodeWithText("New alarm").assertExists()
    }

    @Test
    fun timerFromTheSheetIsRunFromItsCard() {
        open("Timers")
        click(rule.onNodeWithContentDescription("New timer"))
        click("5 min")
        click("Save")
        rule.onNodeWithText("5:00").assertExists()
        rule.onNodeWithText("Ready").assertExists()
        val id = TimerEngine.timers.value.single().id

        // A running timer redraws its card every frame, so frames are stepped by hand from here.
        rule.mainClock.autoAdvance = false
        fun tap(description: String) {
            rule.onNodeWithContentDescription(description).performClick()
            rule.mainClock.advanceTimeByFrame()
        }
        tap("Start")
        assertTrue(TimerEngine.timers.value.single().running)
        assertEquals(1, am.scheduledAlarms.size)
        tap("Pause")
        rule.onNodeWithText("Paused · of 5:00").assertExists()
        // Reset is found by its text, unlike Start and Pause, and needs its own frame step.
        rule.onNodeWithText("Reset").performClick()
        rule.mainClock.advanceTimeByFrame()
        rule.onNodeWithText("Ready").assertExists()

        // When its end comes the card rings; +1 min runs it again for a minute.
        tap("Start")
        // Sends the alarm's PendingIntent as the end time would, then idles the main looper so the
        // broadcast is handled before the next frame.
        am.scheduledAlarms.single().operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        rule.mainClock.advanceTimeByFrame()
        rule.onNodeWithText("Time's up").assertExists()
        rule.onNodeWithText("1 min").performClick()
        rule.mainClock.advanceTimeByFrame()
        val t = TimerEngine.timers.value.single { it.id == id }
        // Remaining must be between 50 and 60 seconds, a fresh minute less the time the test has
        // taken, and the timer must have stopped ringing.
        assertTrue(t.running && !t.ringing && t.remaining(System.currentTimeMillis()) in 50_000L..60_000L)
    }

    @Test
    fun stopwatchLapsTwiceAndResets() {
        open("Stopwatch")
        // The running stopwatch also redraws on every frame, so frames are stepped by hand here
        // too.
        rule.mainClock.autoAdvance = false
        fun tap(text: String) {
            rule.onNodeWithText(text).performClick()
            rule.mainClock.advanceTimeByFrame()
        }
        tap("Start")
        tap("Lap")
        tap("Lap")
        rule.onNodeWithText("Lap 1").assertExists()
        rule.onNodeWithText("Lap 2").assertExists()
        tap("Pause")
        tap("Reset")
        // After reset no lap row is left and the stopwatch is no longer active.
        assertEquals(0, rule.onAllNodesWithText("Lap 1").fetchSemanticsNodes().size)
        assertFalse(TimerEngine.stopwatch.value.active)
    }
}
