/*
 * Queries the ecosystem ContentProvider through the app's ContentResolver as another app would,
 * turning each cursor into a list of maps from column name to Long or String. It checks the events
 * time window and how an event's day and minutes become epoch milliseconds. It also checks the
 * tasks done filter, a habit's streak and doneToday columns, and that insert, update and delete
 * all throw UnsupportedOperationException.
 */
package com.garvolor.app.eco

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.data.Event
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** Other apps read the planner through content://com.garvolor.app.ecosystem/... */
@RunWith(RobolectricTestRunner::class)
class EcosystemProviderTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val resolver = context.contentResolver
    private val base = "content://com.garvolor.app.ecosystem"

    @Before fun start() = restartRepo(fresh = true)

    /**
     * Integer columns are read as Long and all others as String, so comparisons use Long ids and
     * 0L or 1L flags. use closes the cursor.
     */
    private fun rows(uri: String) = resolver.query(Uri.parse(uri), null, null, null, null)!!.use { c ->
        buildList {
            while (c.moveToNext()) add(c.columnNames.indices.associate { i ->
                c.getColumnName(i) to if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) c.getLong(i) else c.getString(i)
            })
        }
    }

    @Test
    fun eventsInRangeOpenTasksAndHabits() {
        val day = LocalDate.now().toEpochDay() + 40
        val standup = Repo.saveEvent(Event(id = 0, title = "Standup", start = day, sMin = 540, eMin = 570, location = "Room 1"))
        Repo.saveEvent(Event(id = 0, title = "Later", start = day + 1, sMin = 540, eMin = 570))
        // The window runs from the start of day to the start of day + 1, so "Later", at 09:00 on
        // day + 1, falls outside it.
        val events = rows("$base/events?from=${Ecosystem.dayStartMs(day)}&to=${Ecosystem.dayStartMs(day + 1)}")
        assertEquals(listOf("Standup"), events.map { it["title"] })
        val row = events.single()
        assertEquals(standup.id, row["id"])
        // sMin 540 and eMin 570 come out as 09:00 and 09:30 on that day, through Ecosystem.atMs.
        assertEquals(Ecosystem.atMs(day, 540), row["start"])
        assertEquals(Ecosystem.atMs(day, 570), row["end"])
        // allDay is exposed as an integer, 0 for a timed event.
        assertEquals(0L, row["allDay"])
        assertEquals("Room 1", row["location"])
        assertEquals(standup.kind.wire, row["kind"])

        val open = Repo.addTask("Buy milk")
        // Toggling a one-off task marks it done, so the done=0 filter must leave it out.
        val done = Repo.addTask("Pay rent").also { Repo.toggleTask(it.id) }
        val tasks = rows("$base/tasks?done=0")
        assertTrue(tasks.any { it["id"] == open.id && it["title"] == "Buy milk" })
        assertFalse(tasks.any { it["id"] == done.id })
        assertTrue(tasks.all { it["done"] == 0L })

        val today = LocalDate.now().toEpochDay()
        val read = Repo.saveHabit(Habit(id = 0, name = "Read", done = setOf(today, today - 1)))
        val habit = rows("$base/habits").single { it["id"] == read.id }
        // Done today and yesterday gives streak 2 and doneToday 1.
        assertEquals(2L, habit["streak"])
        assertEquals(1L, habit["doneToday"])
    }

    @Test
    fun writesAreRefused() {
        val tasks = Uri.parse("$base/tasks")
        assertThrows(UnsupportedOperationException::class.java) { resolver.insert(tasks, ContentValues()) }
        assertThrows(UnsupportedOperationException::class.java) { resolver.update(tasks, ContentValues(), null, null) }
        assertThrows(UnsupportedOperationException::class.java) { resolver.delete(tasks, null, null) }
    }
}
