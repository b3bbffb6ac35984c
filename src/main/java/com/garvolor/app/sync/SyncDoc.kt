/*
 * Converts the sync payload to and from JSON. toJson writes a format-1 object with task and event
 * arrays, adds habit and note arrays only when they are non-empty, and writes the tombstones as a
 * map of string ids to longs. fromJson reverses this: it refuses newer formats and drops entries
 * that fail to parse.
 */
package com.garvolor.app.sync

import com.garvolor.app.data.Event
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Note
import com.garvolor.app.data.Task
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

/** Sync document holding tasks, events, habits, notes and deletion tombstones. */
data class SyncDoc(
    val tasks: List<Task>,
    val events: List<Event>,
    val tombs: Map<String, Long>,
    val habits: List<Habit> = emptyList(),
    val notes: List<Note> = emptyList(),
) {
    fun toJson(): JSONObject = JSONObject().apply {
        // fromJson refuses any format above 1, so raising this number makes readers that expect
        // format 1 reject the document.
        put("format", 1)
        put("tasks", JSONArray(tasks.map { it.toJson() }))
        put("events", JSONArray(events.map { it.toJson() }))
        // Only written when present
        if (habits.isNotEmpty()) put("habits", JSONArray(habits.map { it.toJson() }))
        if (notes.isNotEmpty()) put("notes", JSONArray(notes.map { it.toJson() }))
        // The cast selects JSONObject's Map constructor, so each tombstone id becomes a key
        // holding its long value.
        put("tomb", JSONObject(tombs as Map<*, *>))
    }

    companion object {
        fun fromJson(o: JSONObject): SyncDoc {
            // A missing format field counts as 1, so payloads written without it still load.
            val fmt = o.optInt("format", 1)
            if (fmt > 1) throw IllegalArgumentException("This sync copy was made by a newer Cobalt. Update the app to sync.")
            // Each item is parsed on its own, and runCatching drops a malformed one instead of
            // failing the whole document. A missing array gives an empty list.
            val tasks = o.optJSONArray("tasks")?.let { a ->
                (0 until a.length()).mapNotNull { i ->
                    runCatching { Task.fromJson(a.getJSONObject(i)) }.getOrNull()
                }
            }.orEmpty()
            val events = o.optJSONArray("events")?.let { a ->
                (0 until a.length()).mapNotNull { i ->
                    runCatching { Event.fromJson(a.getJSONObject(i)) }.getOrNull()
                }
            }.orEmpty()
            // Habits and notes are left out when empty, so a missing array here is the normal case
            // and reads back as an empty list.
            val habits = o.optJSONArray("habits")?.let { a ->
                (0 until a.length()).mapNotNull { i ->
                    runCatching { Habit.fromJson(a.getJSONObject(i)) }.getOrNull()
                }
            }.orEmpty()
            val notes = o.optJSONArray("notes")?.let { a ->
                (0 until a.length()).mapNotNull { i ->
                    runCatching { Note.fromJson(a.getJSONObject(i)) }.getOrNull()
                }
            }.orEmpty()
            val tombs = HashMap<String, Long>()
            // optLong returns 0 for a value that is not a number, so such a tombstone is kept with
            // 0 rather than rejected.
            o.optJSONObject("tomb")?.let { t -> t.keys().forEach { k -> tombs[k] = t.optLong(k) } }
            return SyncDoc(tasks, events, tombs, habits, notes)
        }
    }
}
