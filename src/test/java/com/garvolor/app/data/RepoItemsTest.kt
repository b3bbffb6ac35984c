/*
 * Runs events, habits and notes through save, delete, restore and restartRepo, which reloads Repo
 * from preferences. The final asserts therefore check the stored copy, not the one in memory.
 * Saving also normalises: titles are trimmed, an end before the start is raised, and blank
 * checklist items are dropped.
 */
package com.garvolor.app.data

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Events, habits and notes are saved, deleted and restored, and survive a restart. */
@RunWith(RobolectricTestRunner::class)
class RepoItemsTest {
    private val today = LocalDate.now().toEpochDay()

    @Before fun start() = restartRepo(fresh = true)

    @Test
    fun eventSaveDeleteRestore() {
        // The end day today + 1 lies before the start day today + 2.
        val e = Repo.saveEvent(Event(0, "  Dentist ", start = today + 2, end = today + 1, sMin = 600, eMin = 630))
        assertEquals("Dentist", e.title)
        assertEquals(today + 2, e.end)
        val removed = Repo.deleteEvent(e.id)!!
        assertNull(Repo.event(e.id))
        Repo.restoreEvent(removed)
        restartRepo()
        assertEquals("Dentist", Repo.event(e.id)?.title)
    }

    @Test
    fun habitToggleAndStreak() {
        val h = Repo.saveHabit(Habit(0, "Read"))
        Repo.toggleHabit(h.id, today - 1)
        // With no day argument, toggleHabit marks today; together with yesterday this gives the
        // streak of 2 below.
        Repo.toggleHabit(h.id)
        assertEquals(2, Repo.habit(h.id)!!.streak(today))
        Repo.toggleHabit(h.id)
        // Toggling today a second time clears it and leaves only yesterday.
        assertEquals(setOf(today - 1), Repo.habit(h.id)!!.done)
        Repo.restoreHabit(Repo.deleteHabit(h.id)!!)
        restartRepo()
        // With yesterday done and today not yet done, streak(today) is 1, so an unfinished today
        // does not break the streak.
        assertEquals(1, Repo.habit(h.id)!!.streak(today))
    }

    @Test
    fun noteChecklistDropsBlankItems() {
        val n = Repo.saveNote(Note(0, "Shopping", items = listOf(Sub("Milk"), Sub(" "), Sub("Eggs", true))))
        // Sub(" ") counts as blank and is removed, while the order of the kept items is preserved.
        assertEquals(listOf(Sub("Milk"), Sub("Eggs", true)), n.items)
        val removed = Repo.deleteNote(n.id)!!
        assertNull(Repo.note(n.id))
        Repo.restoreNote(removed)
        restartRepo()
        assertEquals(n.items, Repo.note(n.id)?.items)
    }
}
