/*
 * Small shared pieces of the UI: plain text helpers (also used inside Glance widgets).
 */
package com.garvolor.app.ui.components

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * A time of day as (time text, suffix): ("14:05", "") in 24-hour style, ("2:05", "PM") in 12-hour
 * style. Callers draw the suffix only when it is not empty.
 */
fun fmtTime(hour: Int, minute: Int, is24h: Boolean): Pair<String, String> =
    if (is24h) "%02d:%02d".format(hour, minute) to ""
    else "%d:%02d".format(if (hour % 12 == 0) 12 else hour % 12, minute) to (if (hour < 12) "AM" else "PM")

/**
 * Due-day label of a task (epoch day): "Today", "Tomorrow", the weekday within the coming week,
 * else "MMM d"; past days read "Overdue · MMM d". Null when there is no due day.
 */
fun dueLabel(day: Long?): String? {
    if (day == null) return null
    val today = LocalDate.now().toEpochDay()
    val date = LocalDate.ofEpochDay(day)
    val short = date.format(DateTimeFormatter.ofPattern("MMM d", Locale.getDefault()))
    return when {
        day < today -> "Overdue · $short"
        day == today -> "Today"
        day == today + 1 -> "Tomorrow"
        day < today + 7 -> date.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
        else -> short
    }
}
