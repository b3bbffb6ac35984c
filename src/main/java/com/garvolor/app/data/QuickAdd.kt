/*
 * Turns a free-text task entry into a Parsed record by finding each marker, recording its value
 * and blanking it out of the text, so whatever is left becomes the title. Steps run in a fixed
 * order (priority, tags, group, repeat rule, time, date), and each later pattern only sees text
 * the earlier ones left. Dates are epoch days counted from `from`, and times are minutes after
 * midnight. A missing date is filled in from the repeat rule or the time.
 */
package com.garvolor.app.data

import java.time.LocalDate
import java.time.LocalTime

/**
 * Conservative quick-add parser:
 * priority markers, #tags, @group, repeat rules, times and
 * weekday/month-day/"in N" dates.
 */
object QuickAdd {
    /**
     * Values follow java.time DayOfWeek numbering, Monday 1 to Sunday 7, which the weekday
     * arithmetic and repDays both rely on.
     */
    private val DOW = mapOf(
        "mon" to 1, "monday" to 1, "tue" to 2, "tues" to 2, "tuesday" to 2,
        "wed" to 3, "wednesday" to 3, "thu" to 4, "thur" to 4, "thurs" to 4,
        "thursday" to 4, "fri" to 5, "friday" to 5, "sat" to 6, "saturday" to 6,
        "sun" to 7, "sunday" to 7,
    )
    private val MON = listOf("jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec")

    // Next occurrence (today or later) of the given month/day, or null if the month or date is invalid.
    private fun monthDay(mon: String, day: Int, from: Long): Long? {
        // A failed indexOf gives -1, so mi becomes 0 for an unknown month and 1..12 otherwise.
        val mi = MON.indexOf(mon.lowercase().take(3)) + 1
        if (mi == 0) return null
        var d = LocalDate.ofEpochDay(from)
        // LocalDate.of throws for impossible days such as 30 feb, which yields null. For example,
        // with from on Mar 10, "5 feb" falls before it and moves to next year's Feb 5.
        return runCatching {
            var td = LocalDate.of(d.year, mi, day)
            if (td.isBefore(d)) td = td.plusYears(1); td.toEpochDay()
        }.getOrNull()
    }

    fun parse(input: String, from: Long = LocalDate.now().toEpochDay()): Parsed {
        // The padding spaces let the whitespace lookbehind and lookahead match at the very start
        // and end.
        var x = " ${input.trim()} "
        var dueDate: Long? = null
        var dueTime: Int? = null
        var priority = 1
        val tags = mutableListOf<String>()
        var group = ""
        var rep = Repeat.None
        var repDays = emptySet<Int>()

        // Finds the first whitespace-delimited match, hands it to f and blanks it out of the text.
        fun take(pat: String, f: (MatchResult) -> Unit): Boolean {
            // A token must stand alone. Trailing punctuation followed by a space is allowed, as in
            // "today," but the punctuation stays in the text.
            val m = Regex("(?<=\\s)(?:$pat)(?=\\s|[.,;!?]\\s)", RegexOption.IGNORE_CASE).find(x) ?: return false
            f(m)
            // A single space replaces the match so neighbouring tokens stay separated for later
            // patterns.
            x = x.replaceRange(m.range, " ")
            return true
        }

        // All three priority patterns run, so a later match overrides an earlier one: "!high !low"
        // ends at 0.
        take("!(high|h|urgent|1|!)") { priority = 2 }
        take("!(low|l|3)") { priority = 0 }
        take("!(med|medium|normal|2)") { priority = 1 }
        // Repeats until no tag is left. Tags are lowercased, and duplicates are dropped while
        // first-seen order is kept.
        while (take("#([\\p{L}\\p{N}_-]+)") {
                val t = it.groupValues[1].lowercase(); if (!tags.contains(t)) tags.add(t)
            }) {
        }
        // Only the first @group is consumed, and its case is kept.
        take("@([\\p{L}\\p{N}_-]+)") { group = it.groupValues[1] }

        take("(?:every|each)\\s+(day|weekday|week|month|year)|daily|weekly|monthly|yearly|weekdays") {
            rep = when (it.value.lowercase().trim().removePrefix("every ").removePrefix("each ").trim()) {
                "day", "daily" -> Repeat.Daily
                "weekday", "weekdays" -> Repeat.Weekdays
                "week", "weekly" -> Repeat.Weekly
                "month", "monthly" -> Repeat.Monthly
                else -> Repeat.Yearly
            }
        }
        // In "every mon and fri", the words mon, and and fri are looked up in DOW. Only mon and
        // fri are found, giving {1, 5}.
        if (rep == Repeat.None) take("(?:every|each)\\s+((?:mon|tue|tues|wed|thu|thur|thurs|fri|sat|sun)[a-z]*(?:\\s*(?:,|and|&)\\s*(?:mon|tue|tues|wed|thu|thur|thurs|fri|sat|sun)[a-z]*)*)") {
            val days = Regex("[a-z]+", RegexOption.IGNORE_CASE).findAll(it.groupValues[1])
                .mapNotNull { d -> DOW[d.value.lowercase()] }.toSet()
            if (days.isNotEmpty()) {
                rep = Repeat.Custom
                repDays = days
            }
        }

        // The time forms are tried in turn until one matches. For example, "7:30pm" gives
        // 7%12+12=19, so 1170; "12am" gives 0.
        if (!take("(?:at\\s+)?(\\d{1,2})(?::(\\d{2}))?\\s*(am|pm)") {
                var h = it.groupValues[1].toInt() % 12
                if (it.groupValues[3].lowercase() == "pm") h += 12
                dueTime = h * 60 + it.groupValues[2].ifEmpty { "0" }.toInt().coerceIn(0, 59)
            } &&
            !take("(?:at\\s+)?([01]?\\d|2[0-3]):([0-5]\\d)") {
                dueTime = it.groupValues[1].toInt() * 60 + it.groupValues[2].toInt()
            } &&
            // A bare "at N" with N from 1 to 6 is read as afternoon.
            !take("at\\s+([01]?\\d|2[0-3])") {
                val h = it.groupValues[1].toInt()
                // "at 3" gives 900, while "at 9" gives 540.
                dueTime = (if (h in 1..6) h + 12 else h) * 60
            } &&
            !take("noon") { dueTime = 720 } &&
            !take("midnight") { dueTime = 0 }
        ) {
            // "tonight" is used only when no other time matched. It sets 1200 (20:00) and also
            // fixes the date to today.
            take("tonight") { dueTime = 1200; dueDate = from }
        }

        if (dueDate == null &&
            !take("today") { dueDate = from } &&
            !take("(?:tomorrow|tmrw|tmr)") { dueDate = from + 1 } &&
            !take("in\\s+(\\d+)\\s*(day|days|d|week|weeks|w|month|months)") {
                val n = it.groupValues[1].toLong()
                // The unit is chosen by its first letter. Months go through LocalDate, so calendar
                // month lengths apply.
                dueDate = when (it.groupValues[2].lowercase().first()) {
                    'm' -> LocalDate.ofEpochDay(from).plusMonths(n).toEpochDay()
                    'w' -> from + 7 * n
                    else -> from + n
                }
            } &&
            !take("next\\s+week") { dueDate = from + 7 } &&
            // Named weekday: the next such day, always 1 to 7 days ahead.
            !take("(?:(?:on|next|this)\\s+)?(mon|tue|tues|wed|thu|thur|thurs|fri|sat|sun)(?:day|sday|nesday|rsday|urday)?") {
                // If from is a Wednesday (3), "fri" gives (5-3+6)%7+1=2, and "wed" gives 7.
                dueDate = from + (DOW[it.groupValues[1].lowercase()]!! - LocalDate.ofEpochDay(from).dayOfWeek.value + 6) % 7 + 1
            } &&
            !take("(?:on\\s+)?(\\d{1,2})\\s*(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)[a-z]*") {
                dueDate = monthDay(it.groupValues[2], it.groupValues[1].toInt(), from)
            }
        ) {
            // The month-first form, such as "mar 5", is tried only after every other date form has
            // failed.
            take("(?:on\\s+)?(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)[a-z]*\\s+(\\d{1,2})") {
                dueDate = monthDay(it.groupValues[1], it.groupValues[2].toInt(), from)
            }
        }

        // A repeating task without a date starts on its first matching day.
        if (rep != Repeat.None && dueDate == null) {
            // Daily, Weekly, Monthly and Yearly start today. Custom and Weekdays step forward to
            // the first allowed day.
            var d = from
            if (rep == Repeat.Custom) {
                while (!repDays.contains(LocalDate.ofEpochDay(d).dayOfWeek.value)) d++
            } else if (rep == Repeat.Weekdays) {
                while (LocalDate.ofEpochDay(d).dayOfWeek.value > 5) d++
            }
            dueDate = d
        }
        // A time without a date means today, or tomorrow if that time has already passed.
        if (dueTime != null && dueDate == null) {
            val now = LocalTime.now()
            // This uses the system clock rather than from. The date is today only if the time is
            // still ahead by the minute.
            dueDate = if (dueTime!! > now.hour * 60 + now.minute) from else from + 1
        }

        // Runs of whitespace collapse, and stray commas or semicolons left at either end are
        // trimmed.
        val title = x.replace(Regex("\\s+"), " ").trim().trim(',', ';').trim()
        return Parsed(title, dueDate, if (dueDate != null) dueTime else null, priority, tags, group, rep, repDays)
    }
}
