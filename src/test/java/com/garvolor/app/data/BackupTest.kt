/*
 * Round-trips user data through Repo.exportJson and importJson, and through the ICS and CSV
 * writers in Export. Each restore goes into a store emptied by emptyStore, so the asserts can only
 * pass on what the import brought back. The ICS test covers escaping, skip dates and repeats, and
 * also hand-written VEVENTs using RRULE INTERVAL, COUNT and all-day dates. The CSV checks pin the
 * exact header, quoting and CRLF line ends.
 */
package com.garvolor.app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Backups restore into an empty store; ICS and CSV exports carry the items. */
@RunWith(RobolectricTestRunner::class)
class BackupTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val today = LocalDate.now().toEpochDay()

    @Before fun start() = restartRepo(fresh = true)

    /** Wipes the stored data, as on a new phone, without seeding it again. */
    private fun emptyStore() {
        // commit writes synchronously, so the cleared preferences are on disk before restartRepo
        // reads them again.
        ctx.getSharedPreferences("cobalt", Context.MODE_PRIVATE).edit().clear().putBoolean("seeded", true).commit()
        restartRepo(fresh = true)
    }

    @Test
    fun exportThenImportIntoAFreshStore() {
        val t = Repo.addTask("Pay rent", priority = 2, due = today)
        val e = Repo.saveEvent(Event(0, "Concert", start = today + 3))
        val h = Repo.saveHabit(Habit(0, "Run", done = setOf(today)))
        Repo.saveAlarm(Alarm(Repo.newAlarmId(), 6, 30, "Early", enabled = false))
        val backup = Repo.exportJson()
        emptyStore()
        assertTrue(Repo.tasks.value.isEmpty())
        // importJson reports what it restored as a Triple of counts, compared here as a whole.
        assertEquals(Triple(6, 2, 2), Repo.importJson(backup))
        assertEquals("Pay rent", Repo.task(t.id)?.title)
        assertEquals("Concert", Repo.event(e.id)?.title)
        assertEquals(setOf(today), Repo.habit(h.id)?.done)
        // The imported alarm is expected at the end of Repo's alarm list.
        assertEquals("Early", Repo.alarms.value.last().label)
    }

    @Test(expected = IllegalArgumentException::class)
    fun textThatIsNoBackupIsRefused() {
        // JSON whose "app" field names another app is refused even though it holds a tasks array.
        Repo.importJson("""{"app":"other","tasks":[]}""")
    }

    @Test
    fun icsAndCsvExports() {
        // The note "C:\new" holds a backslash followed by n. Under ICS text escaping this must
        // come back as those two characters, not as a line break.
        val e = Event(9, "Team lunch", note = "Menu in C:\\new", start = today + 1, sMin = 12 * 60, eMin = 13 * 60,
            repeat = Repeat.Weekly, location = "Cafe", skip = setOf(today + 8))
        val ics = Export.ics(listOf(e), emptyList())
        emptyStore()
        // importIcs returns how many events it stored.
        assertEquals(1, Export.importIcs(ics))
        val back = Repo.events.value.single()
        assertEquals(listOf("Team lunch", "Cafe", "Menu in C:\\new"), listOf(back.title, back.location, back.note))
        assertEquals(setOf(today + 8), back.skip)
        // 720 and 780 are 12 * 60 and 13 * 60, the event's start and end minutes.
        assertEquals(listOf(today + 1, 720L, 780L), listOf(back.start, back.sMin.toLong(), back.eMin.toLong()))
        assertEquals(Repeat.Weekly, back.repeat)
        emptyStore()
        // In these VEVENTs, FREQ=WEEKLY with INTERVAL=2 must map to Repeat.Biweekly. FREQ=DAILY
        // with COUNT=3 from 1 January must give until = 3 January, the third occurrence.
        assertEquals(2, Export.importIcs("BEGIN:VEVENT\nDTSTART:20250107T100000\nRRULE:FREQ=WEEKLY;INTERVAL=2;BYDAY=TU\nEND:VEVENT\n" +
            "BEGIN:VEVENT\nDTSTART;VALUE=DATE:20250101\nRRULE:FREQ=DAILY;COUNT=3\nEND:VEVENT\n"))
        assertEquals(listOf(Repeat.Biweekly to null, Repeat.Daily to LocalDate.of(2025, 1, 3).toEpochDay()),
            Repo.events.value.sortedByDescending { it.start }.map { it.repeat to it.until })

        val tasks = Export.tasksCsv(listOf(Task(1, "Pay rent"), Task(2, "Call, mom")))
        // "Call, mom" is quoted because it contains a comma. Rows end in CRLF, and trimEnd drops
        // the final line break before splitting.
        assertEquals(listOf("title,done,due,time,priority,repeat,project,tags,subtasks,notes", "Pay rent,no,,,normal,None,,,,", "\"Call, mom\",no,,,normal,None,,,,"),
            tasks.trimEnd().split("\r\n"))
        val habits = Export.habitsCsv(listOf(Habit(1, "Run", done = setOf(today))))
        // Each day a habit was done becomes one row: the name and the ISO date from
        // LocalDate.toString.
        assertEquals(listOf("habit,date", "Run," + LocalDate.now()), habits.trimEnd().split("\r\n"))
    }
}
