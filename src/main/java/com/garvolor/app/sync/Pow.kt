/*
 * Answers the server's proof-of-work check on sign-in (a 428 reply carrying a challenge): finds a
 * counter whose SHA-256 over "challenge:counter" starts with the asked number of zero bits, and
 * publishes checking while it works so the sign-in button can say so.
 */
package com.garvolor.app.sync

import java.security.MessageDigest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Proof of work for the x-pow login header. */
object Pow {
    private val _checking = MutableStateFlow(false)
    /** True while a challenge is being solved. */
    val checking = _checking.asStateFlow()

    /**
     * The x-pow header value "challenge:counter", or null when no answer turned up within 20 s.
     */
    fun solveHeader(challenge: String, bits: Int): String? {
        _checking.value = true
        try {
            val sha = MessageDigest.getInstance("SHA-256")
            val deadline = System.currentTimeMillis() + 20_000
            var n = 0L
            while (System.currentTimeMillis() < deadline) {
                repeat(10_000) {
                    val answer = "$challenge:$n"
                    if (leadingZeroBits(sha.digest(answer.toByteArray())) >= bits) return answer
                    n++
                }
            }
            return null
        } finally {
            _checking.value = false
        }
    }

    internal fun leadingZeroBits(hash: ByteArray): Int {
        var zeros = 0
        for (b in hash) {
            val v = b.toInt() and 0xff
            if (v != 0) return zeros + Integer.numberOfLeadingZeros(v) - 24
            zeros += 8
        }
        return zeros
    }
}
