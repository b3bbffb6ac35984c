/*
 * One focus mode: which apps stay usable, which sites are blocked, the default length, how the
 * lock is undone and shown, and an optional weekly schedule. toJson and from use the same short
 * keys, as Session does.
 */
package com.garvolor.app.focus

import org.json.JSONArray
import org.json.JSONObject

data class FocusMode(
    val id: Long,
    val name: String,
    val domains: List<String> = emptyList(),
    val allowed: Set<String> = emptySet(),   // package names kept usable
    val minutes: Int = 60,
    val lock: LockType = LockType.Pin,
    val look: Look = Look.Gray,
    val schedOn: Boolean = false,
    val days: Set<Int> = setOf(1, 2, 3, 4, 5), // DayOfWeek values, Monday = 1
    val startMin: Int = 9 * 60,
    val endMin: Int = 17 * 60,                 // at or before startMin = the next day
) {
    fun toJson(): JSONObject = JSONObject()
        .put("id", id).put("name", name).put("domains", JSONArray(domains))
        .put("allowed", JSONArray(allowed.toList())).put("min", minutes)
        .put("lock", lock.wire).put("look", look.wire).put("sched", schedOn)
        .put("days", JSONArray(days.toList())).put("start", startMin).put("end", endMin)

    companion object {
        fun from(o: JSONObject) = FocusMode(
            id = o.optLong("id"), name = o.optString("name"),
            domains = o.optJSONArray("domains").strings(),
            allowed = o.optJSONArray("allowed").strings().toSet(),
            minutes = o.optInt("min", 60),
            lock = LockType.of(o.optString("lock")), look = Look.of(o.optString("look")),
            schedOn = o.optBoolean("sched"),
            days = o.optJSONArray("days").ints().toSet(),
            startMin = o.optInt("start", 9 * 60), endMin = o.optInt("end", 17 * 60),
        )
    }
}
