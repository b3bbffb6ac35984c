/*
 * Opens MainActivity on a 600x1400dp screen straight into the Tasks tab or the search overlay
 * through EXTRA_DEST, and checks each action both on screen and in Repo's flows. Before each test
 * the repo restarts fresh and every task is deleted, so task counts start at zero while habits,
 * notes and events keep what a fresh restart leaves. Helpers pick text fields by their index among
 * set-text nodes in tree order, treat a row's first clickable child as its tick control, and read
 * strike-through from the text layout's style. Tick animations are stepped by advancing the main
 * clock before waiting on Repo.
 */
package com.garvolor.app.ui.screens

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextDecoration
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.MainActivity
import com.garvolor.app.data.Event
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Note
import com.garvolor.app.data.Repeat
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Tasks tab's jobs, from MainActivity: PlannerScreen's three modes, TaskSheet and the search overlay. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h1400dp")
class TasksTabTest {
    /**
     * Attaches to the Compose content of each activity that open() builds through Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun fresh() {
        restartRepo(fresh = true)
        // tasks.value is read once, so the deletions iterate over a fixed list rather than the
        // changing flow.
        Repo.tasks.value.forEach { Repo.deleteTask(it.id) }
    }

    /**
     * Returns the activity so a test can press Back on it or open a second one.
     */
    private fun open(dest: String = "tasks"): MainActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_DEST, dest)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        compose.waitForIdle()
        return activity
    }

    /**
     * Searches the unmerged tree, so text inside a merged row or chip is found as its own node.
     */
    private fun text(t: String) = compose.onNodeWithText(t, useUnmergedTree = true)
    /**
     * The index counts every set-text node on screen in tree order, so it depends on what is open.
     * In the task sheet the title is index 1 and a new sub-task is index 3. In the habit and note
     * editors the name or title is index 0.
     */
    private fun field(i: Int = 0): SemanticsNodeInteraction = compose.onAllNodes(hasSetTextAction())[i]

    /** The round toggle inside a row (the task's priority ring, the habit's circle). */
    private fun ring(title: String) =
        compose.onAllNodesWithText(title).onFirst().onChildren().filter(hasClickAction()).onFirst().performClick()

    /** Whether the first row titled [title] is drawn struck through (ticked). */
    private fun struck(title: String): Boolean {
        val layout = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list with the text's current layout. The
        // unmerged tree is searched so the node found is the Text that carries this action, and !!
        // fails if the action is missing.
        compose.onAllNodesWithText(title, useUnmergedTree = true).onFirst().fetchSemanticsNode()
            .config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        // The decoration must equal LineThrough exactly, so a combined decoration would read as
        // not struck.
        return layout[0].layoutInput.style.textDecoration == TextDecoration.LineThrough
    }

    /**
     * Submitting an empty field must add nothing. Submitting a typed line must split it into
     * title, repeat, priority and tag.
     */
    @Test
    fun quickAddParsesTheLineAndIgnoresEmptyInput() {
        open()
        val before = Repo.tasks.value.size
        field().performImeAction()
        assertEquals(before, Repo.tasks.value.size)
        // From the assertions below, "every month" becomes Repeat.Monthly, "!high" becomes
        // priority 2, "#home" becomes the tag home, and the title keeps only "Pay rent".
        field().performTextInput("Pay rent every month !high #home")
        // The parsed priority is previewed while typing, before the line is submitted.
        text("High priority").assertExists()
        field().performImeAction()
        compose.waitForIdle()
        // single() throws on zero or several matches, so exactly one task was created.
        val t = Repo.tasks.value.single { it.title == "Pay rent" }
        assertEquals(Repeat.Monthly, t.repeat)
        assertEquals(2, t.priority)
        assertEquals(listOf("home"), t.tags)
        compose.onNodeWithText("Pay rent").assertExists()
    }

    /**
     * Tapping a row opens the sheet. After editing the title, due date, time, priority, repeat and
     * a sub-task, Save writes to Repo, a left swipe deletes the task and Undo restores it under
     * the same id.
     */
    @Test
    fun editTaskInSheetThenSwipeDeleteAndUndo() {
        val id = Repo.addTask("Buy milk").id
        open()
        compose.onNodeWithText("Buy milk").performClick()
        text("Edit task").assertExists()
        field(1).performTextReplacement("Buy oat milk")
        text("Tomorrow").performClick()
        text("Any time").performClick()
        // The time picker is confirmed without changes. The assertion below shows this gives 9 *
        // 60 = 540 minutes, which is 09:00.
        compose.onNodeWithText("OK").performClick()
        text("High").performClick()
        text("Monthly").performClick()
        text("Add sub-task").performClick()
        field(3).performTextInput("Check price")
        text("Save").performClick()
        compose.waitForIdle()
        val t = Repo.task(id)!!
        assertEquals("Buy oat milk", t.title)
        assertEquals(LocalDate.now().toEpochDay() + 1, t.dueDay)
        assertEquals(9 * 60, t.dueMin)
        assertEquals(2, t.priority)
        assertEquals(Repeat.Monthly, t.repeat)
        assertEquals(listOf("Check price"), t.subs.map { it.text })
        // The swipe deletes the task at once: it is gone from Repo before Undo is pressed.
        compose.onNodeWithText("Buy oat milk").assertExists().performTouchInput { swipeLeft() }
        compose.waitForIdle()
        assertNull(Repo.task(id))
        compose.onNodeWithText("Undo").performClick()
        compose.waitForIdle()
        assertEquals("Buy oat milk", Repo.task(id)?.title)
    }

    @Test
    fun toggleFromRowFilterAndClearCompletedWithUndo() {
        val id = Repo.addTask("Walk dog").id
        Repo.addTask("Call mom")
        open()
        ring("Walk dog")
        // Advancing the test clock lets the tick's delayed step finish. waitUntil then polls Repo
        // until the task reads as done.
        compose.mainClock.advanceTimeBy(500)
        compose.waitUntil { Repo.task(id)!!.done }
        // The Done filter shows only finished tasks, so the open "Call mom" row disappears.
        text("Done").performClick()
        compose.onNodeWithText("Walk dog").assertExists()
        compose.onNodeWithText("Call mom").assertDoesNotExist()
        compose.onNodeWithContentDescription("Clear completed").performClick()
        compose.waitForIdle()
        // Clear completed removes every done task. Undo brings the ticked one back with done still
        // true.
        assertTrue(Repo.tasks.value.none { it.done })
        compose.onNodeWithText("Undo").performClick()
        compose.waitForIdle()
        assertTrue(Repo.task(id)!!.done)
    }

    /**
     * Ticking the weekly task keeps its id open and moves its due day forward 7 days, and a done
     * copy is added. Ticking it again moves the due day to today + 14 and adds exactly one more
     * copy, so the done count goes from 1 to 2.
     */
    @Test
    fun tickingAWeeklyTaskLeavesADoneCopyAndAnOpenRowThatTheNextTapCompletesOnce() {
        val today = LocalDate.now().toEpochDay()
        val id = Repo.addTask("Water plants", due = today, repeat = Repeat.Weekly).id
        open()
        ring("Water plants")
        compose.mainClock.advanceTimeBy(500)
        compose.waitUntil { Repo.task(id)!!.dueDay == today + 7 }
        compose.waitForIdle()
        assertEquals(1, Repo.tasks.value.count { it.done })
        assertFalse(struck("Water plants"))
        ring("Water plants")
        // The row is drawn struck at once on the tap, before the clock advance lets the repo
        // change land.
        assertTrue(struck("Water plants"))
        compose.mainClock.advanceTimeBy(500)
        compose.waitUntil { Repo.task(id)!!.dueDay == today + 14 }
        compose.waitForIdle()
        assertEquals(2, Repo.tasks.value.count { it.done })
        assertFalse(struck("Water plants"))
    }

    /**
     * A new habit's weekly goal defaults to 0. Ticking it marks today done and shows a one-day
     * streak. Tapping its name opens the editor, for both the rename and the delete.
     */
    @Test
    fun habitsAddCheckStreakEditDelete() {
        open()
        text("Habits").performClick()
        text("New habit").performClick()
        field(0).performTextInput("Read")
        text("Save").performClick()
        compose.waitForIdle()
        val h = Repo.habits.value.single { it.name == "Read" }
        assertEquals(0, h.weeklyGoal)
        ring("Read")
        compose.waitForIdle()
        assertTrue(Repo.habit(h.id)!!.doneOn(LocalDate.now().toEpochDay()))
        compose.onNodeWithText("🔥 1 day", substring = true).assertExists()
        compose.onNodeWithText("Read").performClick()
        field(0).performTextReplacement("Read books")
        text("Save").performClick()
        compose.waitForIdle()
        assertEquals("Read books", Repo.habit(h.id)!!.name)
        compose.onNodeWithText("Read books").performClick()
        text("Delete").performClick()
        compose.waitForIdle()
        assertNull(Repo.habit(h.id))
    }

    /**
     * The editor's title is field 0 and the first checklist item is field 2. The test expects the
     * last toggleable node in the editor to be the pin, so that click sets pinned and the note
     * appears under "Pinned".
     */
    @Test
    fun notesAddChecklistPinEditDelete() {
        open()
        text("Notes").performClick()
        text("New note").performClick()
        field(0).performTextInput("Groceries")
        text("Add item").performClick()
        field(2).performTextInput("Eggs")
        compose.onAllNodes(isToggleable()).onLast().performClick()
        text("Done").performClick()
        compose.waitForIdle()
        val n = Repo.notes.value.single { it.title == "Groceries" }
        assertEquals(listOf("Eggs"), n.items.map { it.text })
        assertTrue(n.pinned)
        text("Pinned").assertExists()
        compose.onNodeWithText("Groceries").performClick()
        field(0).performTextReplacement("Shopping")
        text("Done").performClick()
        compose.waitForIdle()
        assertEquals("Shopping", Repo.note(n.id)!!.title)
        compose.onNodeWithText("Shopping").performClick()
        text("Delete").performClick()
        compose.waitForIdle()
        assertNull(Repo.note(n.id))
    }

    @Test
    fun searchFindsEveryKindAndOpensTheResult() {
        Repo.addTask("Pay rent")
        Repo.saveEvent(Event(id = 0L, title = "Rent inspection", start = LocalDate.now().toEpochDay()))
        Repo.saveNote(Note(id = 0L, title = "Rent receipts"))
        Repo.saveHabit(Habit(id = 0L, name = "Save for rent"))
        open("search")
        // The search field is the last set-text node on screen, laid over the tab's own fields.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("rent")
        // The last node is taken for each header because the same words also appear elsewhere on
        // screen, such as tab labels.
        listOf("Tasks", "Events", "Notes", "Habits").forEach { compose.onAllNodesWithText(it).onLast().assertExists() }
        compose.onNodeWithText("Rent inspection").assertExists()
        compose.onAllNodesWithText("Save for rent").onLast().assertExists()
        compose.onNodeWithText("Rent receipts").performClick()
        compose.waitForIdle()
        compose.onNode(hasSetTextAction() and hasText("Rent receipts")).assertExists()
        compose.onNode(hasSetTextAction() and hasText("rent")).assertDoesNotExist()
    }

    /**
     * A task result opens its edit sheet and closes the search. In a second activity, Back closes
     * the search overlay without finishing the activity.
     */
    @Test
    fun searchClosesOnATaskResultAndOnBack() {
        Repo.addTask("Pay rent")
        open("search")
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("rent")
        compose.onAllNodesWithText("Pay rent").onLast().performClick()
        compose.waitForIdle()
        text("Edit task").assertExists()
        compose.onNode(hasSetTextAction() and hasText("rent")).assertDoesNotExist()
        val activity = open("search")
        compose.onNode(hasSetTextAction() and hasText("Search")).assertExists()
        activity.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        compose.onNode(hasSetTextAction() and hasText("Search")).assertDoesNotExist()
        assertFalse(activity.isFinishing)
    }
}
