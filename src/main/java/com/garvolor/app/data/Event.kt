/*
 * Expands one stored event or reminder into the epoch days on which its occurrences start within a
 * requested day window, and converts it to and from JSON. occurrences widens the window backwards
 * by the event's length so that multi-day occurrences overhanging the start of the window are
 * still found. Every repeat rule then walks candidate start days and sends them through one local
 * filter, which enforces the window, the series start and the skipped days. occursOn is a one-day,
 * one-result query built on occurrences. fromJson clamps and defaults the fields that toJson
 * writes.
 */
package com.garvolor.app.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * A calendar event or reminder. Recurring events are expanded from this
 * single master record rather than stored per occurrence.
 *
 * Times: `start`/`end` are epoch days (multi-day events supported);
 * `sMin`/`eMin` are minutes-from-midnight for a timed event.
 */
data class Event(
    val id: Long,
    val title: String,
    val note: String = "",
    val kind: Kind = Kind.Event,
    val start: Long,                  // epoch day of (first occurrence) start
    val end: Long = start,            // epoch day of end; == start for 1-day
    val allDay: Boolean = false,
    val sMin: Int = 9 * 60,           // timed: start minutes-from-midnight
    val eMin: Int = 10 * 60,          // timed: end minutes-from-midnight
    val repeat: Repeat = Repeat.None,
    val repeatDays: Set<Int> = emptySet(), // Custom: ISO weekdays 1=Mon..7=Sun
    val until: Long? = null,          // last epoch day a repeat may occur
    val skip: Set<Long> = emptySet(), // individually-deleted occurrence days
    val color: Int = 0,               // index into [eventColors]
    val remind: List<Int> = emptyList(),
    val location: String = "",        // free text; serialized as `loc`

    /** ms when this record was last written. */
    val updatedAt: Long = System.currentTimeMillis()
) {
    /**
     * Returns 540 (9:00) for all-day events and sMin otherwise.
     */
    val baseMin get() = if (allDay) 9 * 60 else sMin
    /**
     * Counts the days spanned after the first day: 0 for a one-day event, 2 for start=10 and
     * end=12, and never negative.
     */
    val length get() = (end - start).coerceAtLeast(0)
    val repeats get() = repeat != Repeat.None
    val isReminder get() = kind == Kind.Reminder

    /**
     * Occurrence start-days of this event that intersect [from, to] (epoch days),
     * expanded from the series. A multi-day event is returned once (by its first
     * day) — overlap-checking callers use [occursOn]. Bounded by [limit].
     */
    fun occurrences(from: Long, to: Long, limit: Int = 500): List<Long> {
        // For example, if length is 2 and from is 50, winLo is 48, so an occurrence starting on
        // day 48 covers days 48–50 and is returned.
        val winLo = from - length                       // earlier days may still overhang
        // A null until leaves the upper bound at `to`.
        val winHi = minOf(to, until ?: Long.MAX_VALUE)
        // Returns an empty list when the series begins after the window or when until cuts the
        // window off entirely.
        if (winHi < start || winLo > winHi) return emptyList()
        val out = ArrayList<Long>()
        // Every repeat rule routes its candidates through here, so the window, the series start
        // and the skip list are enforced in one place.
        fun add(s: Long) {
            if (s < winLo || s > winHi) return
            if (s < start) return
            if (s in skip) return
            out.add(s)
        }
        val origin = java.time.LocalDate.ofEpochDay(start)
        when (repeat) {
            Repeat.None -> add(start)
            Repeat.Daily -> {
                var s = maxOf(start, winLo)
                while (s <= winHi && out.size < limit) { add(s); s += 1 }
            }
            Repeat.Weekdays, Repeat.Custom -> {
                val days = if (repeat == Repeat.Weekdays) setOf(1, 2, 3, 4, 5) else {
                    // A Custom repeat with no chosen weekdays falls back to the weekday of the
                    // start date.
                    repeatDays.ifEmpty { setOf(origin.dayOfWeek.value) }
                }
                var s = maxOf(start, winLo)
                while (s <= winHi && out.size < limit) {
                    if (java.time.LocalDate.ofEpochDay(s).dayOfWeek.value in days) add(s)
                    s += 1
                }
            }
            Repeat.Weekly, Repeat.Biweekly -> {
                val step = if (repeat == Repeat.Weekly) 7L else 14L
                // first aligned occurrence at or after winLo
                val k0 = if (winLo <= start) 0L else ((winLo - start + step - 1) / step)
                var s = start + k0 * step
                while (s <= winHi && out.size < limit) { add(s); s += step }
            }
            Repeat.Monthly -> {
                val cursor = java.time.LocalDate.ofEpochDay(maxOf(winLo, start))
                // Begins one month before the window's month, floored at 0, so that no in-window
                // month is missed. add discards any candidate that falls before winLo.
                var k = ((cursor.year - origin.year) * 12L +
                    (cursor.monthValue - origin.monthValue)).coerceAtLeast(0) - 1
                if (k < 0) k = 0
                while (out.size < limit) {
                    // Always offsets from origin rather than from the previous occurrence. Because
                    // plusMonths clamps to the month's end, a Jan 31 start gives Feb 28 or 29 that
                    // month without shifting later months.
                    val s = origin.plusMonths(k).toEpochDay()
                    if (s > winHi) break
                    add(s); k++
                }
            }
            Repeat.Yearly -> {
                val cursor = java.time.LocalDate.ofEpochDay(maxOf(winLo, start))
                // Begins one year early, floored at 0, for the same reason as Monthly. A Feb 29
                // start lands on Feb 28 in non-leap years.
                var k = (cursor.year - origin.year - 1).coerceAtLeast(0).toLong()
                while (out.size < limit) {
                    val s = origin.plusYears(k).toEpochDay()
                    if (s > winHi) break
                    add(s); k++
                }
            }
        }
        return out
    }

    /** Does some occurrence of this event touch the single day [day]? */
    fun occursOn(day: Long): Boolean = occurrences(day, day, 1).isNotEmpty()

    /**
     * until is written only when it is non-null, and loc only when it is non-blank. fromJson
     * treats an absent key as null or empty.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id); put("title", title); put("note", note); put("kind", kind.wire)
        put("start", start); put("end", end); put("allDay", allDay)
        put("sMin", sMin); put("eMin", eMin)
        put("repeat", repeat.name)
        put("repeatDays", JSONArray(repeatDays.toList()))
        until?.let { put("until", it) }
        put("skip", JSONArray(skip.toList()))
        put("color", color)
        put("remind", JSONArray(remind))
        if (location.isNotBlank()) put("loc", location)
        put("u", updatedAt)
    }

    enum class Kind(val wire: String, val label: String) {
        Event("event", "Event"),
        Reminder("reminder", "Reminder"),
    }

    companion object {
        /**
         * A missing or unknown kind or repeat falls back to Event or None. end is raised to at
         * least start. The minutes, color and location are clamped, and remind is filtered to
         * 0..40320, deduplicated and sorted. A missing `u` gives an updatedAt of 0, not the
         * current time.
         */
        fun fromJson(o: JSONObject): Event {
            // A null array yields an empty list.
            fun ints(a: JSONArray?): List<Int> =
                if (a == null) emptyList() else List(a.length()) { a.getInt(it) }
            val start = o.getLong("start")
            return Event(
                id = o.getLong("id"),
                title = o.optString("title"),
                note = o.optString("note"),
                kind = Kind.entries.firstOrNull { it.wire == o.optString("kind") } ?: Kind.Event,
                start = start,
                end = o.optLong("end", start).coerceAtLeast(start),
                allDay = o.optBoolean("allDay"),
                sMin = o.optInt("sMin", 9 * 60).coerceIn(0, 24 * 60 - 1),
                eMin = o.optInt("eMin", 10 * 60).coerceIn(0, 24 * 60),
                repeat = Repeat.entries.firstOrNull { it.name == o.optString("repeat") } ?: Repeat.None,
                repeatDays = ints(o.optJSONArray("repeatDays")).toSet(),
                until = if (o.has("until") && !o.isNull("until")) o.getLong("until") else null,
                skip = o.optJSONArray("skip")?.let { a -> List(a.length()) { a.getLong(it) }.toSet() } ?: emptySet(),
                color = o.optInt("color", 0).coerceIn(0, eventColors.size - 1),
                // reminder offsets in minutes, up to 28 days before
                remind = ints(o.optJSONArray("remind")).filter { it >= 0 && it < 40321 }.toMutableSet().sorted(),
                location = o.optString("loc").take(500),
                updatedAt = o.optLong("u", 0L)
            )
        }
    }
}

/** Event colour choices, name to ARGB (0 = the theme's colour); an event stores the index. */
val eventColors: List<Pair<String, Long>> = listOf(
    "Theme" to 0L, "Cobalt" to 4280245247L, "Sky" to 4279150057L, "Teal" to 4279548070L, "Green" to 4280468830L,
    "Amber" to 4294286859L, "Coral" to 4294538006L, "Rose" to 4294197086L, "Violet" to 4287323382L
)

/** Reminder choices, minutes before the start to their label. */
val remindChoices: List<Pair<Int, String>> = listOf(
    0 to "At start", 5 to "5 min", 10 to "10 min", 30 to "30 min", 60 to "1 hour", 1440 to "1 day", 10080 to "1 week"
)
