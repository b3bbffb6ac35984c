/*
 * Task is an immutable to-do record with an optional due day and time, a repeat rule, tags,
 * subtasks and a project. nextDue works out the following occurrence of a repeating task from its
 * original due day and the current day. toJson and fromJson round-trip the record through org.json
 * under short keys. Absent fields fall back to the constructor defaults.
 */
package com.garvolor.app.data

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import org.json.JSONArray
import org.json.JSONObject

data class Task(
    val id: Long,
    val title: String,
    val note: String = "",
    val priority: Int = 1,
    /** Due date as epoch-day, or null = no date. */
    val dueDay: Long? = null,
    val done: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val doneAt: Long? = null,
    val repeat: Repeat = Repeat.None,
    /** Weekdays (1=Mon … 7=Sun) for [Repeat.Custom]. */
    val repeatDays: Set<Int> = emptySet(),
    /** Optional time of day, minutes since midnight. */
    val dueMin: Int? = null,
    /** Stamp of the last change. */
    val updatedAt: Long = createdAt,
    /** Free-form labels. */
    val tags: List<String> = emptyList(),
    val subs: List<Sub> = emptyList(),
    /** Project this task belongs to. Empty = no project. */
    val project: String = ""
) {
    val repeats: Boolean get() = repeat != Repeat.None

    /**
     * Converts the completion stamp to a local date in the system zone and compares it with today.
     * Returns false for an undone task or one with no stamp.
     */
    fun doneToday(): Boolean {
        if (!done || doneAt == null) return false
        val d = Instant.ofEpochMilli(doneAt).atZone(ZoneId.systemDefault()).toLocalDate()
        return d == LocalDate.now()
    }

    /**
     * The next due date (epoch-day), counted from the later of [dueDay] and [today].
     * A [Repeat.None] task keeps that date; weekly, biweekly, monthly and yearly
     * repeats step from the original [dueDay] (`base + period × n`) rather than
     * drifting forward; weekdays and custom days take the next matching day.
     */
    fun nextDue(today: Long = LocalDate.now().toEpochDay()): Long {
        // base keeps the original due day, while ref is today for an overdue task. Example: a
        // weekly task due on day 100, checked on day 103, steps 100 → 107.
        val base = LocalDate.ofEpochDay(dueDay ?: today)
        val ref = LocalDate.ofEpochDay(maxOf(dueDay ?: today, today))
        val next = when (repeat) {
            Repeat.None -> ref
            Repeat.Daily -> ref.plusDays(1)
            // Weekday values 1–5 are Monday to Friday, so a Friday ref yields the next Monday.
            Repeat.Weekdays -> generateSequence(ref.plusDays(1)) { it.plusDays(1) }
                .first { it.dayOfWeek.value <= 5 }
            Repeat.Weekly -> stepUntil(base, ref) { it.plusWeeks(1) }
            Repeat.Biweekly -> stepUntil(base, ref) { it.plusWeeks(2) }
            // Each candidate is recomputed as base plus k months rather than chained. A task due
            // Jan 31 therefore gives Feb 28 or 29, then Mar 31, keeping its day instead of
            // settling on the 28th.
            Repeat.Monthly -> {
                var k = 1L
                while (!base.plusMonths(k).isAfter(ref)) k++
                base.plusMonths(k)
            }
            Repeat.Yearly -> {
                var k = 1L
                // A Feb 29 base lands on Feb 28 in common years and on Feb 29 again in leap years.
                while (!base.plusYears(k).isAfter(ref)) k++
                base.plusYears(k)
            }
            Repeat.Custom -> {
                // An empty day set falls back to base's weekday, so the task behaves like a weekly
                // one.
                val days = repeatDays.ifEmpty { setOf(base.dayOfWeek.value) }
                generateSequence(ref.plusDays(1)) { it.plusDays(1) }
                    .first { it.dayOfWeek.value in days }
            }
        }
        return next.toEpochDay()
    }

    /** The first date after [ref] reached from [base] by repeatedly applying [step]. */
    private fun stepUntil(base: LocalDate, ref: LocalDate, step: (LocalDate) -> LocalDate): LocalDate {
        var d = base
        // The loop stops strictly after ref. Since ref is never before base, at least one step is
        // always taken.
        while (!d.isAfter(ref)) d = step(d)
        return d
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("title", title)
        put("note", note)
        put("priority", priority)
        // Null, empty and blank fields are left out, so fromJson's has and opt checks restore the
        // defaults.
        if (dueDay != null) put("due", dueDay)
        put("done", done)
        put("createdAt", createdAt)
        if (doneAt != null) put("doneAt", doneAt)
        put("repeat", repeat.name)
        put("repeatDays", JSONArray(repeatDays.toList()))
        if (dueMin != null) put("dueMin", dueMin)
        put("u", updatedAt)
        if (tags.isNotEmpty()) put("tags", JSONArray(tags))
        if (subs.isNotEmpty()) put("sub", JSONArray(subs.map { it.toJson() }))
        if (project.isNotEmpty()) put("proj", project)
    }

    companion object {
        fun fromJson(o: JSONObject): Task {
            val days = o.optJSONArray("repeatDays")
            val repeatDays = if (days != null)
                (0 until days.length()).map { days.getInt(it) }.toSet() else emptySet()
            // Only id is required, and getLong throws when it is missing. An unknown repeat name
            // becomes None, dueMin is clamped to 0–1439, and u falls back to createdAt. Blank tags
            // are dropped.
            return Task(
                id = o.getLong("id"),
                title = o.optString("title"),
                note = o.optString("note"),
                priority = o.optInt("priority", 1),
                dueDay = if (o.has("due")) o.getLong("due") else null,
                done = o.optBoolean("done"),
                createdAt = o.optLong("createdAt"),
                doneAt = if (o.has("doneAt")) o.getLong("doneAt") else null,
                repeat = Repeat.entries.firstOrNull { it.name == o.optString("repeat") }
                    ?: Repeat.None,
                repeatDays = repeatDays,
                dueMin = if (o.has("dueMin")) o.getInt("dueMin").coerceIn(0, 1439) else null,
                updatedAt = o.optLong("u", o.optLong("createdAt")),
                tags = o.optJSONArray("tags")
                    ?.let { a -> (0 until a.length()).map { a.getString(it) } }
                    ?.filter { it.isNotBlank() } ?: emptyList(),
                subs = o.optJSONArray("sub")
                    ?.let { a -> (0 until a.length()).map { Sub.fromJson(a.getJSONObject(it)) } }
                    ?: emptyList(),
                project = o.optString("proj")
            )
        }
    }
}
