/*
 * A local alarm: a time of day, the ISO weekdays it repeats on (empty = rings once), a label and
 * the enabled and vibrate switches. nextTrigger finds the next time it rings from now.
 */
package com.garvolor.app.data

import java.time.ZonedDateTime
import org.json.JSONArray
import org.json.JSONObject

data class Alarm(
    val id: Int,
    val hour: Int,
    val minute: Int,
    val label: String = "",
    /** Weekdays (1=Mon … 7=Sun) it repeats on; empty = the next time the clock reaches it. */
    val days: Set<Int> = emptySet(),
    val enabled: Boolean = true,
    val vibrate: Boolean = true,
) {
    /** The first hour:minute strictly after [now] on one of [days] (any day when empty). */
    fun nextTrigger(now: ZonedDateTime = ZonedDateTime.now()): ZonedDateTime {
        var t = now.withHour(hour).withMinute(minute).withSecond(0).withNano(0)
        if (!t.isAfter(now)) t = t.plusDays(1)
        while (days.isNotEmpty() && t.dayOfWeek.value !in days) t = t.plusDays(1)
        return t
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id); put("hour", hour); put("minute", minute); put("label", label)
        put("days", JSONArray(days.toList())); put("enabled", enabled); put("vibrate", vibrate)
    }

    companion object {
        fun fromJson(o: JSONObject) = Alarm(
            id = o.getInt("id"),
            hour = o.optInt("hour").coerceIn(0, 23),
            minute = o.optInt("minute").coerceIn(0, 59),
            label = o.optString("label"),
            days = o.optJSONArray("days")?.let { a -> (0 until a.length()).map { a.getInt(it) }.toSet() } ?: emptySet(),
            enabled = o.optBoolean("enabled", true),
            vibrate = o.optBoolean("vibrate", true),
        )
    }
}
