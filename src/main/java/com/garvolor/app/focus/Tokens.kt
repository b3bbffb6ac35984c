/*
 * Counts tokens left out of MAX. refillAt is periodStart plus PERIOD_MS (120 days, or
 * 10,368,000,000 ms), or null while no period has started.
 */
package com.garvolor.app.focus

data class Tokens(
    val left: Int = Tokens.Companion.MAX,
    val periodStart: Long? = null,   // start of the current period (ms)
) {
    companion object {
        const val MAX = 8
        const val PERIOD_DAYS = 120
        const val PERIOD_MS = PERIOD_DAYS * 86_400_000L
    }
    val refillAt: Long? get() = periodStart?.let { it + PERIOD_MS }
}
