/*
 * Holds countdown timer state with short JSON keys. Running, paused and idle are not stored as
 * flags; they are worked out from endAt and pausedMs.
 */
package com.garvolor.app.timer

import org.json.JSONObject

data class CdTimer(
    val id: Int,
    val name: String,
    val totalMs: Long,
    val endAt: Long = 0L,        // wall-clock target when running
    val pausedMs: Long = 0L,     // remaining ms when paused (0 = not paused)
    val ringing: Boolean = false,
    val repeat: Boolean = false,
    val sound: Boolean = true,
    val vibrate: Boolean = true,
) {
    val running get() = endAt > 0L
    val paused get() = !running && pausedMs > 0L

    fun remaining(now: Long): Long = when {
        // For example, endAt 10000 and now 7000 give 3000. Past the target the result stays at 0
        // while running.
        running -> (endAt - now).coerceAtLeast(0L)
        paused -> pausedMs
        else -> totalMs
    }

    fun toJson() = JSONObject()
        .put("id", id).put("n", name).put("t", totalMs).put("e", endAt)
        .put("p", pausedMs).put("r", ringing).put("rep", repeat)
        .put("s", sound).put("v", vibrate)

    companion object {
        // Missing e and p read as 0, so the timer loads idle. Missing s and v default to true,
        // matching the constructor.
        fun fromJson(o: JSONObject) = CdTimer(
            o.getInt("id"), o.optString("n"), o.getLong("t"),
            o.optLong("e"), o.optLong("p"), o.optBoolean("r"),
            o.optBoolean("rep"), o.optBoolean("s", true), o.optBoolean("v", true),
        )
    }
}
