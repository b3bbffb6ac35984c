/*
 * Turns the repository's habits, tasks and events into CSV or iCalendar text, and reads iCalendar
 * text back into saved events. The CSV writers emit one row per habit completion day or per task,
 * quoting each field through csv. The ICS writer sends every line through fold and formats days,
 * times and text with d8, dt and esc. The importer first joins folded lines, then gathers each
 * VEVENT's properties into a map. At END:VEVENT it maps the dates, the repeat rule and the text
 * fields onto an Event for Repo.saveEvent.
 */
package com.garvolor.app.data

import java.time.LocalDate

object Export {

    // ---- CSV ----

    private fun csv(s: String): String =
        if (s.any { it == ',' || it == '"' || it == '\n' || it == '\r' })
            "\"" + s.replace("\"", "\"\"") + "\"" else s

    /**
     * Writes one row per done day, so a habit with no done days adds no rows. Days are epoch-day
     * numbers printed as ISO dates; for example, 19723 becomes 2024-01-01.
     */
    fun habitsCsv(habits: List<Habit> = Repo.habits.value): String {
        val sb = StringBuilder("habit,date\r\n")
        for (h in habits)
            for (d in h.done.sorted()) sb.append(csv(h.name)).append(',').append(LocalDate.ofEpochDay(d)).append("\r\n")
        return sb.toString()
    }

    /**
     * Tasks without a due day sort last because they use Long.MAX_VALUE. The sort is stable, so
     * tasks due on the same day keep their input order.
     */
    fun tasksCsv(tasks: List<Task> = Repo.tasks.value): String {
        val sb = StringBuilder("title,done,due,time,priority,repeat,project,tags,subtasks,notes\r\n")
        // Priority is coerced into 0..2 before indexing, so 5 prints as high and -1 prints as low.
        val pri = listOf("low", "normal", "high")
        for (t in tasks.sortedBy { it.dueDay ?: Long.MAX_VALUE }) sb.append(listOf(
            t.title,
            if (t.done) "yes" else "no",
            t.dueDay?.let { LocalDate.ofEpochDay(it).toString() } ?: "",
            hm(t.dueMin),
            pri[t.priority.coerceIn(0, 2)], t.repeat.name, t.project, t.tags.joinToString(" "),
            t.subs.joinToString("; ") { (if (it.done) "[x] " else "[ ] ") + it.text },
            t.note
        ).joinToString(",") { csv(it) }).append("\r\n")
        return sb.toString()
    }

    // ---- ICS ----

    private fun d8(d: Long): String = LocalDate.ofEpochDay(d).toString().replace("-", "")

    /**
     * Minutes of 1440 or more roll into later days: 1500 gives day+1 and T010000. No Z or TZID is
     * added.
     */
    private fun dt(d: Long, min: Int): String =
        d8(d + min / 1440) + String.format(java.util.Locale.ROOT, "T%02d%02d00", (min / 60) % 24, min % 60)

    /**
     * Backslashes are escaped first so the backslashes added for ';' and ',' are not doubled. CR
     * is dropped and LF becomes a literal \n.
     */
    private fun esc(s: String): String =
        s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,")
            .replace("\r", "").replace("\n", "\\n")

    /**
     * Fills the CSV time column, and null gives an empty field; 545 gives 09:05.
     */
    private fun hm(min: Int?): String =
        min?.let { String.format(java.util.Locale.ROOT, "%02d:%02d", (it / 60) % 24, it % 60) } ?: ""

    private fun fold(out: StringBuilder, line: String) {
        var l = line
        // Each 74-character chunk is followed by CRLF and a space, which marks the next line as a
        // continuation.
        while (l.length > 74) { out.append(l, 0, 74).append("\r\n ") ; l = l.substring(74) }
        out.append(l).append("\r\n")
    }

    fun ics(events: List<Event> = Repo.events.value, tasks: List<Task> = Repo.tasks.value): String {
        val o = StringBuilder()
        fun ln(s: String) = fold(o, s)
        ln("BEGIN:VCALENDAR")
        ln("VERSION:2.0")
        ln("PRODID:-//Planner//Planner 1.4//EN")
        ln("CALSCALE:GREGORIAN")
        for (e in events) {
            ln("BEGIN:VEVENT")
            ln("UID:e${e.id}@planner.example")
            ln("SUMMARY:" + esc(e.title))
            // An all-day DTEND is exclusive, so an event spanning days 100..100 gets a DTEND of
            // day 101.
            if (e.allDay) {
                ln("DTSTART;VALUE=DATE:" + d8(e.start))
                ln("DTEND;VALUE=DATE:" + d8(e.end + 1))
            } else if (e.isReminder) {
                // A reminder has equal start and end, so its duration is zero.
                ln("DTSTART:" + dt(e.start, e.sMin))
                ln("DTEND:" + dt(e.start, e.sMin))
            } else {
                ln("DTSTART:" + dt(e.start, e.sMin))
                // On a single day, an end minute at or before the start collapses to the start.
                // For example, sMin 600 with eMin 540 writes 10:00 for both.
                ln("DTEND:" + dt(e.end, if (e.eMin <= e.sMin && e.end == e.start) e.sMin else e.eMin))
            }
            if (e.note.isNotBlank()) ln("DESCRIPTION:" + esc(e.note))
            if (e.location.isNotBlank()) ln("LOCATION:" + esc(e.location))
            // The index is the ISO weekday minus one, with Monday as 1.
            val day = listOf("MO", "TU", "WE", "TH", "FR", "SA", "SU")
            val rrule = when (e.repeat) {
                Repeat.None -> null
                Repeat.Daily -> "FREQ=DAILY"
                Repeat.Weekdays -> "FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR"
                Repeat.Weekly -> "FREQ=WEEKLY"
                Repeat.Biweekly -> "FREQ=WEEKLY;INTERVAL=2"
                Repeat.Monthly -> "FREQ=MONTHLY"
                Repeat.Yearly -> "FREQ=YEARLY"
                // A custom repeat with no chosen days falls back to the start day's weekday.
                Repeat.Custom -> "FREQ=WEEKLY;BYDAY=" + e.repeatDays.ifEmpty {
                    setOf(LocalDate.ofEpochDay(e.start).dayOfWeek.value)
                }.sorted().joinToString(",") { day[it - 1] }
            }
            if (rrule != null) {
                val until = e.until?.let { ";UNTIL=" + d8(it) } ?: ""
                ln("RRULE:$rrule$until")
            }
            // Timed exclusions reuse the event's start minute so they match the start of each
            // occurrence.
            for (s in e.skip.sorted())
                ln("EXDATE" + (if (e.allDay) ";VALUE=DATE" else "") + ":" + (if (e.allDay) d8(s) else dt(s, e.sMin)))
            // Each remind value is a number of minutes before the start; 10 gives -PT10M.
            for (m in e.remind) {
                ln("BEGIN:VALARM")
                ln("ACTION:DISPLAY")
                ln("DESCRIPTION:" + esc(e.title))
                ln("TRIGGER:-PT${m}M")
                ln("END:VALARM")
            }
            ln("END:VEVENT")
        }
        for (t in tasks) {
            ln("BEGIN:VTODO")
            ln("UID:t${t.id}@planner.example")
            ln("SUMMARY:" + esc(t.title))
            // DUE carries a time only when dueMin is set; otherwise it is a date-only value.
            t.dueDay?.let { d ->
                t.dueMin?.let { ln("DUE:" + dt(d, it)) } ?: ln("DUE;VALUE=DATE:" + d8(d))
            }
            if (t.note.isNotBlank()) ln("DESCRIPTION:" + esc(t.note))
            if (t.tags.isNotEmpty()) ln("CATEGORIES:" + t.tags.joinToString(",") { esc(it) })
            // Maps low, normal and high to 9, 5 and 1, since a lower iCalendar number means a
            // higher priority.
            ln("PRIORITY:" + listOf(9, 5, 1)[t.priority.coerceIn(0, 2)])
            ln("STATUS:" + if (t.done) "COMPLETED" else "NEEDS-ACTION")
            ln("END:VTODO")
        }
        ln("END:VCALENDAR")
        return o.toString()
    }

    // ---- ICS import ----
    // Reads VCALENDAR/VEVENT blocks and saves an event for each.

    private fun unesc(s: String): String =
        Regex("\\\\([\\\\;,nN])").replace(s) { m ->
            if (m.groupValues[1] == "n" || m.groupValues[1] == "N") "\n" else m.groupValues[1] }

    /**
     * Holds the epoch day, the minutes after midnight, and whether the value had no time part.
     */
    private class Prop(val date: Long, val min: Int, val allDay: Boolean)

    /**
     * Any failure, such as a short string, non-digits or an impossible date, yields null. Seconds
     * are ignored, so 20240101T093000 gives date 19723 and min 570.
     */
    private fun parseDate(s: String): Prop? = runCatching {
        val y = s.substring(0, 4).toInt()
        val mo = s.substring(4, 6).toInt()
        val d = s.substring(6, 8).toInt()
        val date = java.time.LocalDate.of(y, mo, d).toEpochDay()
        if (s.length >= 15 && s[8] == 'T')
            // A trailing 'Z' (UTC) is ignored; the digits are read as local time.
            Prop(date, s.substring(9, 11).toInt() * 60 + s.substring(11, 13).toInt(), false)
        else Prop(date, 0, true)
    }.getOrNull()

    /** Returns the number of events added. */
    fun importIcs(text: String): Int {
        // Line endings are normalized to LF. A line starting with a space or tab loses that
        // character and is appended to the previous line.
        val lines = ArrayList<String>()
        for (raw in text.replace("\r\n", "\n").split('\n'))
            if ((raw.startsWith(" ") || raw.startsWith("\t")) && lines.isNotEmpty())
                lines[lines.lastIndex] += raw.substring(1)
            else lines.add(raw)
        var n = 0
        // Alarm lines are skipped so their properties never reach the event's map.
        var inAlarm = false
        // Stays null outside a VEVENT, so property lines there are ignored.
        var p: HashMap<String, String>? = null
        for (raw in lines) {
            if (raw == "BEGIN:VALARM") { inAlarm = true; continue }
            if (raw == "END:VALARM") { inAlarm = false; continue }
            if (inAlarm) continue
            if (raw == "BEGIN:VEVENT") { p = HashMap(); continue }
            // The map is cleared before the checks, and an END with no BEGIN is skipped.
            if (raw == "END:VEVENT") {
                val kv = p
                p = null
                if (kv == null) continue
                // An event whose DTSTART is missing or unparseable is dropped and not counted.
                val s = kv["DTSTART"]?.let(::parseDate) ?: continue
                val e = kv["DTEND"]?.let(::parseDate)
                val all = s.allDay
                val start = s.date
                // Converts an exclusive all-day DTEND into an inclusive last day that is never
                // before the start. For example, DTSTART 20240101 with DTEND 20240103 gives end
                // 19724, and a missing DTEND gives a single day.
                val end = if (all) kotlin.math.max(start, (e?.date ?: (start + 1)) - 1) else (e?.date ?: start)
                val rr = kv["RRULE"] ?: ""
                val freq = Regex("FREQ=(\\w+)").find(rr)?.groupValues?.get(1)
                val interval = Regex("INTERVAL=(\\d+)").find(rr)?.groupValues?.get(1)?.toIntOrNull() ?: 1
                val byDay = Regex("BYDAY=([A-Z,]+)").find(rr)?.groupValues?.get(1)
                    ?.split(',')?.mapNotNull {
                        // Keeps only the last two characters, so 1MO and -1FR still map to a
                        // weekday. Unknown codes are dropped.
                        val day = it.takeLast(2)
                        listOf("MO", "TU", "WE", "TH", "FR", "SA", "SU").indexOf(day).takeIf { i -> i >= 0 }
                            ?.plus(1)
                    }?.toSet() ?: emptySet()
                // A weekly rule becomes Weekdays only for exactly Monday to Friday. Otherwise
                // INTERVAL 2 makes it Biweekly, and any other BYDAY makes it Custom. Other intervals
                // fall back to Weekly, and unknown FREQ values give None.
                val rep = when (freq) {
                    "DAILY" -> Repeat.Daily
                    "WEEKLY" -> when {
                        byDay == setOf(1, 2, 3, 4, 5) -> Repeat.Weekdays
                        interval == 2 -> Repeat.Biweekly
                        byDay.isNotEmpty() -> Repeat.Custom
                        else -> Repeat.Weekly
                    }
                    "MONTHLY" -> Repeat.Monthly
                    "YEARLY" -> Repeat.Yearly
                    else -> Repeat.None
                }
                // Only the first eight digits of UNTIL are used, so any time part is ignored. A COUNT
                // ends the series on the day of its last occurrence.
                val until = Regex("UNTIL=(\\d{8})").find(rr)?.groupValues?.get(1)?.let { parseDate(it)?.date }
                    ?: Regex("COUNT=(\\d+)").find(rr)?.groupValues?.get(1)?.toIntOrNull()?.let { c ->
                        Event(0L, "", start = start, repeat = rep, repeatDays = byDay).occurrences(start, Long.MAX_VALUE, c).lastOrNull()
                    }
                // Without a timed DTEND, the end is the start plus one hour, capped at 1440; a
                // start of 1410 ends at 1440.
                val eMin = if (e != null && !e.allDay) e.min else (s.min + 60).coerceAtMost(1440)
                // If a timed event's end minute is not after its start on the same day, the end
                // moves to the next day. Timed events get a 10-minute reminder.
                Repo.saveEvent(
                    Event(
                        id = 0L,
                        title = unesc(kv["SUMMARY"] ?: "").ifBlank { "Event" },
                        note = unesc(kv["DESCRIPTION"] ?: ""),
                        start = start,
                        end = if (all || eMin > s.min || end != start) end else start + 1,
                        allDay = all,
                        sMin = s.min,
                        eMin = eMin,
                        repeat = rep,
                        repeatDays = if (rep == Repeat.Custom) byDay else emptySet(),
                        until = until,
                        location = unesc(kv["LOCATION"] ?: ""),
                        skip = kv["EXDATE"]?.split(',')?.mapNotNull { parseDate(it.trim())?.date }?.toSet() ?: emptySet(),
                        remind = if (all) emptyList() else listOf(10)
                    )
                )
                n++
                continue
            }
            // Parameters after ';' are cut from the key, and the key is uppercased. The value is
            // trimmed and loses a trailing Z. putIfAbsent keeps the first occurrence of each key;
            // EXDATE values are instead joined with commas.
            p?.let { map ->
                val c = raw.indexOf(':')
                // Lines with no colon, or with a colon at position zero, are skipped.
                if (c <= 0) return@let
                val key = raw.substring(0, c).substringBefore(';').uppercase()
                val v = raw.substring(c + 1).trim().removeSuffix("Z")
                if (key == "EXDATE") map[key] = map[key]?.let { "$it,$v" } ?: v
                else map.putIfAbsent(key, v)
            }
        }
        return n
    }
}
