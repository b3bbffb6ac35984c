/*
 * Holds a focus-timer session and its daily counts. A running session is marked by a non-zero
 * endAt, and a paused one keeps its frozen remainder in pausedRemaining.
 */
package com.garvolor.app.data

/** Focus-timer state. The live countdown is derived from [endAt]
 *  (an absolute epoch-ms). */
data class FocusState(
    val endAt: Long = 0L,            // epoch ms when the session ends (0 = not running)
    val totalMs: Long = 25 * 60_000L,
    val pausedRemaining: Long = 0L,  // ms left, frozen while paused (endAt == 0)
    val statsDay: Long = java.time.LocalDate.now().toEpochDay(),
    val sessionsToday: Int = 0,
    val minutesToday: Int = 0
) {
    val running get() = endAt > 0L
    /**
     * A session is paused only while it is stopped with time left.
     */
    val paused get() = !running && pausedRemaining > 0L
    /** ms left in the current/paused session at [now]. */
    fun remaining(now: Long = System.currentTimeMillis()): Long = when {
        // The result is clamped to 0 once endAt has passed.
        running -> (endAt - now).coerceAtLeast(0L)
        paused -> pausedRemaining
        else -> totalMs
    }
}
