/*
 * Elapsed time is baseMs plus, while running, the time since startedAt.
 */
package com.garvolor.app.timer

data class Stopwatch(
    val running: Boolean = false,
    val startedAt: Long = 0L,
    val baseMs: Long = 0L,
    val laps: List<Long> = emptyList(),
) {
    fun elapsed(now: Long) = baseMs + if (running) (now - startedAt).coerceAtLeast(0L) else 0L
    val active get() = running || baseMs > 0L
}
