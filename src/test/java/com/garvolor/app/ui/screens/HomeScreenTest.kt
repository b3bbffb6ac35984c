/*
 * Tests Home in MainActivity: the Focus card's countdown, and today's minutes shown once the
 * session's end alarm fires. It also covers the Habits card's daily count and check-in, a weekly
 * habit's progress and streak, and Undo bringing back a deleted habit or note. Each test starts
 * from restartRepo(fresh = true) and opens a new MainActivity at a destination given by
 * EXTRA_DEST. The click helper waits for idle after every tap so the next lookup sees the updated
 * screen.
 */
package com.garvolor.app.ui.screens

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.MainActivity
import com.garvolor.app.alarm.FocusEndReceiver
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Note
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Home's Focus and Habits cards, weekly habit progress, and Undo after deleting a habit or a note. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class HomeScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val today = LocalDate.now().toEpochDay()

    @Before
    fun fresh() = restartRepo(fresh = true)

    /**
     * Builds a new activity on each call; each test here calls it once.
     */
    private fun open(dest: String) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_DEST, dest)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        compose.waitForIdle()
    }

    private fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /** The Focus card's countdown ("24:58") in seconds. */
    private fun secondsLeft(): Int = compose.onNode(hasText("remaining")).fetchSemanticsNode()
        .config[SemanticsProperties.Text][1].text.split(':').let { (m, s) -> m.toInt() * 60 + s.toInt() }

    @Test
    fun focusCardCountsDownThenShowsTodaysMinutes() {
        // "focus_start" begins a session, which the countdown shows as between 24 and 25 minutes.
        open("focus_start")
        // Matches the Home tab by its Tab role and selectable state, so other nodes reading "Home"
        // are not clicked.
        compose.onNode(isSelectable() and hasText("Home") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
            .performClick()
        compose.waitForIdle()
        val left = secondsLeft()
        assertTrue("$left", left in 24 * 60..25 * 60)
        // The session runs on the wall clock; the card reads it at each tick of its own clock.
        Thread.sleep(1000)
        // The real one-second sleep moves wall time on; advancing the compose clock then lets the
        // card tick and read the later time.
        compose.mainClock.advanceTimeBy(1000)
        assertTrue(secondsLeft() < left)

        // The session's end alarm fires.
        val am = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java))
        // Picks the session's end alarm by its FocusEndReceiver component and fires it.
        am.fireAlarm(am.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component?.className == FocusEndReceiver::class.java.name })
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
        // The 25-minute session is counted as 25 minutes for today.
        compose.onNodeWithText("25").assertExists()
        compose.onNodeWithText(" min today").assertExists()
    }

    @Test
    fun habitsCardCountsTodayChecksInAndOpensHabits() {
        // Read is already done today and Walk is not, so the card reads 1/2.
        val read = Repo.saveHabit(Habit(id = 0L, name = "Read", done = setOf(today)))
        val walk = Repo.saveHabit(Habit(id = 0L, name = "Walk"))
        open("home")
        compose.onNodeWithText("1/2 today").assertExists()
        // Checking in Walk makes both done today: 2/2.
        compose.onNodeWithContentDescription("Check in Walk").performClick()
        compose.waitForIdle()
        assertTrue(Repo.habit(walk.id)!!.doneOn(today) && Repo.habit(read.id)!!.doneOn(today))
        compose.onNodeWithText("2/2 today").assertExists()
        // The card opens the Habits screen, recognised by its "New habit" button.
        click("Habits")
        compose.onNodeWithText("New habit", useUnmergedTree = true).assertExists()
    }

    @Test
    fun weeklyHabitShowsItsProgressThisWeek() {
        // Twice last week (goal met: a streak of one week), once so far this week.
        val lastMonday = today - LocalDate.now().dayOfWeek.value + 1 - 7
        // lastMonday: dayOfWeek.value is 1 for Monday, so on a Wednesday (3) it gives today - 3 +
        // 1 - 7, the Monday of last week. Two check-ins there meet the goal of 2, and today's is
        // the only one this week.
        Repo.saveHabit(Habit(id = 0L, name = "Swim", weeklyGoal = 2, done = setOf(lastMonday, lastMonday + 1, today)))
        open("habits")
        compose.onNodeWithText("1/2 this week", substring = true).assertExists()
        compose.onNodeWithText("🔥 1 wk", substring = true).assertExists()
    }

    @Test
    fun deletingAHabitOrANoteOffersUndo() {
        val habit = Repo.saveHabit(Habit(id = 0L, name = "Read"))
        val note = Repo.saveNote(Note(id = 0L, title = "Groceries"))
        open("habits")
        click("Read")
        click("Delete")
        // Gone from Repo straight away, before Undo is offered.
        assertNull(Repo.habit(habit.id))
        compose.onNodeWithText("Habit deleted").assertExists()
        click("Undo")
        // Undo restores the habit under its old id.
        assertEquals("Read", Repo.habit(habit.id)?.name)

        // The same flow for notes from the Notes tab.
        click("Notes")
        click("Groceries")
        click("Delete")
        assertNull(Repo.note(note.id))
        compose.onNodeWithText("Note deleted").assertExists()
        click("Undo")
        assertEquals("Groceries", Repo.note(note.id)?.title)
    }
}
