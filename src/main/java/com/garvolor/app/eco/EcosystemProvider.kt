/*
 * Serves Repo's events, tasks and habits to other apps through exact-path URI matches. Each query
 * loads Repo, then builds a fresh MatrixCursor for the matched kind, sorted and capped by limits
 * read from query parameters. The cursor is registered for change notifications on Ecosystem.BASE
 * and, when a projection is given, copied into a narrower cursor. The insert, update and delete
 * operations always throw, so the provider is read-only.
 */
package com.garvolor.app.eco

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Task
import java.time.LocalDate
import java.util.Locale

/**
 * Read-only content provider exposing Cobalt's events, tasks and habits to other apps:
 *
 *   content://com.garvolor.app.ecosystem/events?from=&to=&q=&limit=
 *   content://com.garvolor.app.ecosystem/tasks?due_before=&done=0|1&nodue=1&q=&limit=
 *   content://com.garvolor.app.ecosystem/habits
 *
 * Timestamps are epoch-millis. Reads come from the in-memory [Repo]; returned cursors
 * are registered for change notifications on [Ecosystem.BASE].
 *
 * The `_id` column holds each row's position in the result.
 */
class EcosystemProvider : ContentProvider() {

    companion object {
        /**
         * One day in milliseconds, used for the default and maximum width of the event window.
         */
        private const val DAY = 86_400_000L
        private const val EVENTS = 1
        private const val TASKS = 2
        private const val HABITS = 3

        val EVENT_COLUMNS = arrayOf(
            "id", "title", "start", "end", "allDay", "color", "location", "note", "recurring", "kind", "_id"
        )
        val TASK_COLUMNS = arrayOf(
            "id", "title", "due", "done", "priority", "hasTime", "note", "recurring", "_id"
        )
        val HABIT_COLUMNS = arrayOf(
            "id", "name", "emoji", "color", "streak", "doneToday", "dueToday", "_id"
        )
    }

    /**
     * Only these three exact paths match; any other URI gives NO_MATCH, so query and getType both
     * return null for it.
     */
    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI("com.garvolor.app.ecosystem", "events", EVENTS)
        addURI("com.garvolor.app.ecosystem", "tasks", TASKS)
        addURI("com.garvolor.app.ecosystem", "habits", HABITS)
    }

    override fun onCreate(): Boolean = true

    /**
     * Blank or whitespace-only values count as absent, so an empty q disables the text filter.
     */
    private fun text(uri: Uri, name: String): String? =
        uri.getQueryParameter(name)?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * Non-numeric values return null, so the caller falls back to its default.
     */
    private fun parseLong(uri: Uri, name: String): Long? = uri.getQueryParameter(name)?.trim()?.toLongOrNull()

    /** Epoch-millis due timestamp for a task, null when undated. */
    private fun dueMs(task: Task): Long? {
        // A task with a day but no minute gets the start of that day as its due time.
        val day = task.dueDay ?: return null
        val minutes = task.dueMin
        return if (minutes != null) Ecosystem.atMs(day, minutes) else Ecosystem.dayStartMs(day)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        // Without an attached context nothing can be read, so the query returns null instead of a
        // cursor.
        val ctx = context ?: return null
        // Runs on every query, before any builder reads Repo's event, task or habit lists.
        Repo.init(ctx)
        val cursor = when (matcher.match(uri)) {
            EVENTS -> events(uri)
            TASKS -> tasks(uri)
            HABITS -> habits()
            else -> return null
        }
        cursor.setNotificationUri(ctx.contentResolver, Ecosystem.BASE)
        // With no projection the caller gets every column in the array order declared above.
        return if (projection != null) project(cursor, projection) else cursor
    }

    private fun events(uri: Uri): MatrixCursor {
        val ctx = context!!
        val from = parseLong(uri, "from") ?: Ecosystem.dayStartMs(LocalDate.now().toEpochDay())
        // The window defaults to seven days and is clamped to between zero and 400 days long. For
        // example, a to value earlier than from becomes from, which gives an empty window.
        val to = (parseLong(uri, "to") ?: (from + 7 * DAY)).coerceIn(from, from + 400 * DAY)
        val q = text(uri, "q")?.lowercase()
        // Defaults to 300 rows and is clamped to the range 1 to 2000.
        val limit = (parseLong(uri, "limit") ?: 300L).coerceIn(1L, 2000L).toInt()

        val lo = Ecosystem.local(from).toLocalDate().toEpochDay()
        // Subtracting one makes to exclusive, so a window ending exactly at midnight does not
        // expand occurrences for the following day. maxOf keeps hi from falling below lo when to
        // equals from.
        val hi = Ecosystem.local(maxOf(from, to - 1)).toLocalDate().toEpochDay()

        data class Row(
            val id: Long, val title: String, val s: Long, val e: Long,
            val allDay: Boolean, val color: Int, val loc: String, val note: String,
            val rec: Boolean, val kind: String,
        )
        val rows = mutableListOf<Row>()
        for (e in Repo.events.value) {
            // Matches the lowercased query against title, note or location. Any one field is
            // enough.
            if (q != null && listOf(e.title, e.note, e.location).none { it.lowercase().contains(q) }) continue
            val color = Ecosystem.colorOf(ctx, e)
            for (day in e.occurrences(lo, hi)) {
                val s = Ecosystem.occurrenceMs(e, day)
                val en = s.second
                // An occurrence with a real duration is kept when it overlaps the half-open window
                // [from, to). A zero-length occurrence, or one whose end is not after its start,
                // is kept only if its start falls inside that window.
                val overlaps = if (en > s.first) en > from && s.first < to
                else s.first in from until to
                if (!overlaps) continue
                rows += Row(
                    id = e.id, title = e.title, s = s.first, e = en,
                    allDay = e.allDay, color = color, loc = e.location, note = e.note,
                    rec = e.repeats, kind = e.kind.wire,
                )
            }
        }

        // Sorts by start time. At the same start, all-day events come before timed ones because
        // false sorts before true. Ties after that are broken by title, ignoring case.
        rows.sortWith(
            compareBy<Row> { it.s }.thenBy { !it.allDay }.thenBy { it.title.lowercase() }
        )
        val cursor = MatrixCursor(EVENT_COLUMNS, minOf(rows.size, limit))
        var index = 0L
        for (r in rows.take(limit)) {
            // _id is the row's position after sorting and limiting, so one event can get a
            // different _id between queries. The id column carries the Repo id.
            val canonical = index++
            cursor.addRow(arrayOf(
                r.id, r.title, r.s, r.e, if (r.allDay) 1 else 0, r.color,
                r.loc, r.note, if (r.rec) 1 else 0, r.kind, canonical,
            ))
        }
        return cursor
    }

    private fun tasks(uri: Uri): MatrixCursor {
        val before = parseLong(uri, "due_before")
        val nodue = uri.getQueryParameter("nodue") == "1"
        val done = when (uri.getQueryParameter("done")) {
            "1" -> true
            "0" -> false
            else -> null
        }
        val q = text(uri, "q")?.lowercase()
        // Defaults to 500 rows and is clamped to the range 1 to 5000.
        val limit = (parseLong(uri, "limit") ?: 500L).coerceIn(1L, 5000L).toInt()

        val picked = Repo.tasks.value.filter { t ->
            if (done != null && t.done != done) return@filter false
            val due = dueMs(t)
            if (before != null) {
                val undated = due == null
                // With due_before set, a dated task passes only if it is due strictly before that
                // time, and an undated task passes only when nodue=1. Without due_before, nodue
                // has no effect.
                if (!(!undated && due < before) && !(undated && nodue)) return@filter false
            }
            if (q != null && !t.title.lowercase().contains(q) && !t.note.lowercase().contains(q)) return@filter false
            true
        }.sortedWith(
            compareBy<Task> { it.done }
                .thenBy { dueMs(it) ?: Long.MAX_VALUE }
                .thenBy { -it.priority }
                .thenBy { it.title.lowercase() }
        )

        val cursor = MatrixCursor(TASK_COLUMNS, minOf(picked.size, limit))
        var index = 0L
        for (t in picked.take(limit)) {
            val canonical = index++
            cursor.addRow(arrayOf(
                t.id, t.title, dueMs(t), if (t.done) 1 else 0, t.priority,
                if (t.dueDay != null && t.dueMin != null) 1 else 0, t.note,
                if (t.repeats) 1 else 0, canonical,
            ))
        }
        return cursor
    }

    private fun habits(): MatrixCursor {
        val today = LocalDate.now().toEpochDay()
        // Habits are returned in creation order. They are never filtered or limited.
        val habits = Repo.habits.value.sortedBy { it.createdAt }
        val cursor = MatrixCursor(HABIT_COLUMNS, habits.size)
        var index = 0L
        for (h in habits) {
            val canonical = index++
            val ctx = context!!
            cursor.addRow(arrayOf(
                h.id, h.name, h.emoji, Ecosystem.colorOfIndex(ctx, h.color),
                h.streak(today), if (h.doneOn(today)) 1 else 0,
                if (h.scheduled(today)) 1 else 0, canonical,
            ))
        }
        return cursor
    }

    /**
     * Narrows [source] to only the columns named in [projection]. Integer values are copied
     * as longs, nulls stay null and everything else is copied as a string; names missing
     * from [source] yield null.
     */
    private fun project(source: MatrixCursor, projection: Array<out String>): Cursor {
        val out = MatrixCursor(projection, source.count)
        // getColumnIndex gives -1 for a name the source lacks, and the i < 0 branch turns that
        // into a null cell.
        val index = projection.map { source.getColumnIndex(it) }
        while (source.moveToNext()) {
            out.addRow(index.map { i ->
                when {
                    i < 0 -> null
                    source.getType(i) == android.database.Cursor.FIELD_TYPE_NULL -> null
                    source.getType(i) == android.database.Cursor.FIELD_TYPE_INTEGER -> source.getLong(i)
                    else -> source.getString(i)
                }
            })
        }
        // The source is closed after copying, so only the projected cursor stays open.
        source.close()
        // Re-attach observation: the projected copy is what the caller actually holds.
        context?.let { out.setNotificationUri(it.contentResolver, Ecosystem.BASE) }
        return out
    }

    /**
     * Every matched path returns a directory MIME type, because each query returns a list of rows
     * and never a single item.
     */
    override fun getType(uri: Uri): String? = when (matcher.match(uri)) {
        EVENTS -> "vnd.android.cursor.dir/vnd.cobalt.event"
        TASKS -> "vnd.android.cursor.dir/vnd.cobalt.task"
        HABITS -> "vnd.android.cursor.dir/vnd.cobalt.habit"
        else -> null
    }

    /**
     * Throws instead of writing. The message points callers to the add actions.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        throw UnsupportedOperationException("Read-only: use com.garvolor.app.action.ADD_EVENT / ADD_TASK")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("Read-only")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("Read-only")
}
