/*
 * Exercises Repo's task operations the way the UI calls them, with restartRepo between steps to
 * prove changes reached storage. It stores QuickAdd parse results through addTask, and contrasts
 * toggling a repeating task with toggling a one-off. It also checks that delete leaves a tombstone
 * which restore removes, and that clearCompleted drops every done task.
 */
package com.garvolor.app.data

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Tasks as the quick-add field, the task rows and the list menu change them. */
@RunWith(RobolectricTestRunner::class)
class RepoTasksTest {
    private val today = LocalDate.now().toEpochDay()

    @Before fun start() = restartRepo(fresh = true)

    @Test
    fun quickAddStoresTheParsedTaskAndItSurvivesARestart() {
        // "tomorrow", "7pm", "!high" and "#family" should become today + 1, 19 * 60 = 1140
        // minutes, priority 2 and the tag "family", leaving "Call mom" as the title.
        val p = QuickAdd.parse("Call mom tomorrow 7pm !high #family")
        // The same call the quick-add field makes.
        val t = Repo.addTask(p.title, "", p.priority, p.due, p.repeat, p.repeatDays, p.dueMin, p.tags, emptyList(), p.project)
        assertEquals("Call mom", t.title)
        assertEquals(today + 1, t.dueDay)
        assertEquals(19 * 60, t.dueMin)
        assertEquals(2, t.priority)
        assertEquals(listOf("family"), t.tags)
        restartRepo()
        assertEquals(t, Repo.task(t.id))
    }

    @Test
    fun toggleDeleteRestoreAndClearCompleted() {
        val water = Repo.addTask("Water", repeat = Repeat.Daily)
        // For a repeating task, toggleTask returns the id of the done copy it creates; for a
        // one-off it returns null, as checked below.
        val copyId = Repo.toggleTask(water.id)!!
        // The repeating task moves on and a done copy records today's completion.
        assertEquals(today + 1, Repo.task(water.id)!!.dueDay)
        assertFalse(Repo.task(water.id)!!.done)
        assertTrue(Repo.task(copyId)!!.done && Repo.task(copyId)!!.repeat == Repeat.None)

        val call = Repo.addTask("Call")
        assertNull(Repo.toggleTask(call.id))
        assertTrue(Repo.task(call.id)!!.doneToday())

        val removed = Repo.deleteTask(water.id)!!
        assertNull(Repo.task(water.id))
        // Tombstone keys for tasks are "t:" followed by the task id.
        assertTrue("t:${water.id}" in Repo.tombstones())
        Repo.restoreTask(removed)
        assertEquals(water.id, Repo.task(water.id)?.id)
        assertFalse("t:${water.id}" in Repo.tombstones())

        Repo.clearCompleted()
        // Both the done copy and the completed one-off are removed, while the repeating task, not
        // done, stays.
        assertNull(Repo.task(copyId))
        assertNull(Repo.task(call.id))
        assertTrue(Repo.tasks.value.none { it.done })
        restartRepo()
        // After the restart, done tasks are still gone and the repeating task is still present.
        assertTrue(Repo.tasks.value.none { it.done } && Repo.task(water.id) != null)
    }
}
