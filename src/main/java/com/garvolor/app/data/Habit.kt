/*
 * Tracks a habit as a set of completed epoch days and derives its schedule, current and best
 * streaks, completion rate and weekly count from that set alone. Weeks run Monday to Sunday
 * through weekOf. In weekly mode, completions per week are counted against weeklyGoal instead of
 * checking each scheduled day. The today parameters default to the current date, and passing them
 * in makes results reproducible.
 */
package com.garvolor.app.data

import java.time.LocalDate
import org.json.JSONArray
import org.json.JSONObject

// A habit. color is an accent index.
// A habit is either DAILY (goal 0: track the days it applies to) or WEEKLY
// (goal > 0: a target that many days a week, in any combination).
data class Habit(
    val id: Long,
    val name: String,
    val emoji: String = "",
    val color: Int = 0,
    val days: Set<Int> = emptySet(),   // daily only: ISO day-of-week, 1=Mon..7=Sun; empty=every day
    val weeklyGoal: Int = 0,           // weekly only: target days per week (1..7); 0 = daily mode
    val done: Set<Long> = emptySet(),
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = createdAt,
) {
    /**
     * Weekly mode is chosen by the goal alone; scheduled then ignores days.
     */
    val weekly get() = weeklyGoal > 0

    // Applies on this day? Weekly habits have no fixed days.
    fun scheduled(day: Long) =
        weekly || days.isEmpty() || java.time.LocalDate.ofEpochDay(day).dayOfWeek.value in days

    fun doneOn(day: Long) = day in done

    // Monday of the week containing this day (weeks are Mon-Sun).
    private fun weekOf(day: Long): Long {
        val dow = java.time.LocalDate.ofEpochDay(day).dayOfWeek.value  // Mon=1..Sun=7
        // Subtracting dow-1 maps any day to its Monday: a Wednesday (3) moves back two days, and a
        // Monday stays put.
        return day - (dow - 1)
    }

    // Days completed in the Mon..Sun week beginning at weekStart.
    private fun weekCount(weekStart: Long) =
        (0..6).count { (weekStart + it) in done }

    // Consecutive run ending today (daily) or this week (weekly).
    // Today not being done yet doesn't break the streak for dailies.
    fun streak(today: Long = java.time.LocalDate.now().toEpochDay()): Int {
        if (weekly) {
            var week = weekOf(today)
            var s = 0
            // The current week adds to the streak only once its goal is met. An unmet current week
            // does not end the run, because counting then continues from last week.
            if (weekCount(week) >= weeklyGoal) s++
            week -= 7
            // The walk stops at 1000 weeks or about 3700 days back, whichever comes first.
            while (s < 1000 && week > today - 3700 && weekCount(week) >= weeklyGoal) { s++; week -= 7 }
            return s
        }
        var s = 0
        var d = today
        // If today isn't done yet, counting starts from yesterday, so an open day doesn't reset
        // the streak.
        if (!doneOn(d)) d -= 1
        var guard = 0
        // Unscheduled days are passed over without breaking the run, and the guard caps the walk
        // at 4000 days.
        while (guard < 4000) {
            if (scheduled(d)) {
                if (doneOn(d)) s++ else break
            }
            d -= 1; guard++
        }
        return s
    }

    // Longest streak ever. Missed unscheduled days skip; a miss inside the
    // current (unfinished) period doesn't count.
    fun bestStreak(today: Long = java.time.LocalDate.now().toEpochDay()): Int {
        if (done.isEmpty()) return 0
        if (weekly) {
            // Scans every week from the one holding the earliest completion up to today.
            var week = weekOf(done.min())
            val thisWeek = weekOf(today)
            var run = 0; var best = 0
            while (week <= today) {
                // A short week resets the run, except for the current week, which may still be
                // completed.
                if (weekCount(week) >= weeklyGoal) { run++; if (run > best) best = run }
                else if (week != thisWeek) run = 0
                week += 7
            }
            return best
        }
        var run = 0; var best = 0
        var d = done.min()
        while (d <= today) {
            if (scheduled(d)) {
                // A miss today leaves the run intact, since the day is not over.
                if (doneOn(d)) { run++; if (run > best) best = run }
                else if (d != today) run = 0
            }
            d += 1
        }
        return best
    }

    // Completion rate over the last `window` days, 0..100. Weekly habits
    // compare the days done in that span with weeklyGoal per seven days.
    fun rate(window: Int = 30, today: Long = java.time.LocalDate.now().toEpochDay()): Int {
        // Epoch day 0 is the earliest start, so a window reaching before it is shortened.
        val floor = LocalDate.ofEpochDay(0).toEpochDay()
        val start = maxOf(today - window + 1, floor)
        if (weekly) {
            val done = ((start..today).count { it in done })
            // The goal is scaled to the window: goal 3 over 30 days gives about 12.86, so 10
            // completions rate 77. The target is at least 1 so the division stays defined, and
            // results are capped at 100.
            val target = (weeklyGoal * window / 7f).coerceAtLeast(1f)
            return ((done * 100f / target).toInt()).let { if (it > 100) 100 else it }
        }
        var scheduledDays = 0; var doneDays = 0
        var d = start
        while (d <= today) {
            if (scheduled(d)) {
                scheduledDays++
                if (doneOn(d)) doneDays++
            }
            d++
        }
        // Only scheduled days count toward the daily rate; with none in the window, the result is
        // 0.
        return if (scheduledDays == 0) 0 else doneDays * 100 / scheduledDays
    }

    // Days completed this week, Mon-Sun.
    fun thisWeek(today: Long = java.time.LocalDate.now().toEpochDay()) =
        weekCount(weekOf(today))

    fun toJson() = JSONObject().apply {
        put("id", id); put("name", name); put("emoji", emoji); put("color", color)
        put("days", JSONArray(days.toList()))
        put("goal", weeklyGoal)
        // Only completions from the last 800 days are written, so older history drops out after a
        // save and reload, which can lower bestStreak.
        put("done", JSONArray(done.filter { it >= java.time.LocalDate.now().toEpochDay() - 800 }))
        put("created", createdAt)
        put("u", updatedAt)
    }

    companion object {
        /**
         * id is required. Color is clamped to 0..8 and goal to 0..7, a missing u falls back to
         * created, and a missing created reads as 0.
         */
        fun fromJson(o: JSONObject) = Habit(
            id = o.getLong("id"),
            name = o.optString("name"),
            emoji = o.optString("emoji"),
            color = o.optInt("color", 0).coerceIn(0, 8),
            days = o.optJSONArray("days")?.let { a -> (0 until a.length()).map { a.getInt(it) }.toSet() }
                ?: emptySet(),
            weeklyGoal = o.optInt("goal", 0).coerceIn(0, 7),
            done = o.optJSONArray("done")?.let { a -> (0 until a.length()).map { a.getLong(it) }.toSet() }
                ?: emptySet(),
            createdAt = o.optLong("created"),
            updatedAt = o.optLong("u", o.optLong("created")),
        )
    }
}
