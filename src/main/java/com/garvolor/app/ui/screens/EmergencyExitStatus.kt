/*
 * Emits the explanatory column of the emergency-exit dialog with 10-unit spacing between its
 * children. The content branches on tok.left: with no tokens left it shows the refill date, and
 * otherwise it shows the cost, a styled prompt, and a text field bound to typedDelegate. Each
 * branch sits in its own group with a distinct key, so switching branches replaces the slots
 * instead of reusing them. The column node opened near the start is closed at the end.
 */
package com.garvolor.app.ui.screens

import R.c6
import R.d6
import R.p5
import R.u3_2

import com.garvolor.app.focus.Tokens
import com.garvolor.app.focus.TrustedClock

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

import x.m_2

/**
 * Text of the emergency-exit dialog: the refill date when no tokens are left, otherwise the
 * token cost and the field for typing EXIT.
 *
 * Typed text is upper-cased with the root locale.
 */
class EmergencyExitStatus(
    private val tok: Tokens,
    private val typedDelegate: U.d0_2,
) : (U.n_2, Int) -> Unit {
    override fun invoke(composer: U.n_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 3) == 2) {
            val restart = composer as U.r_2
            if (restart.B()) {
                restart.P()
                return
            }
        }
        val spacing = m_2.g(10f)
        val tokens = tok
        val typed = typedDelegate
        val modifier = g0.l_2.a
        val columnPolicy = x.w_2.a(spacing, g0.b_2.r, composer, 6)
        val impl = composer as U.r_2
        val keyHash = impl.P
        val localMap = impl.m()
        val materialized = g0.a_2.d(composer, modifier)
        val constructor = E0.j_2.b
        impl.a0()
        if (impl.O) {
            impl.l(constructor)
        } else {
            impl.j0()
        }
        U.e_2.Y(E0.j_2.f, composer, columnPolicy)
        U.e_2.Y(E0.j_2.e, composer, localMap)
        val setKeyHash = E0.j_2.g
        if (impl.O || impl.K() != keyHash) {
            b.h_2.k(keyHash, impl, keyHash, setKeyHash)
        }
        U.e_2.Y(E0.j_2.d, composer, materialized)
        // The check uses <= rather than ==, so a negative count is treated the same as zero.
        if (tokens.left <= 0) {
            impl.W(1190936093)
            val refillAt = tokens.refillAt
            // A null refillAt shows a dash. Otherwise the value is passed through
            // TrustedClock.toWall to get wall-clock milliseconds, then converted to a local date
            // in the system zone and formatted in the MEDIUM localized style. Because the system
            // zone is used, an instant near midnight can show different days on devices in
            // different zones.
            val dateText = refillAt?.let {
                Instant.ofEpochMilli(TrustedClock.toWall(it.toLong()))
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate()
                    .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
            } ?: "—"
            p5.b(
                "You have no tokens left. They refill to 8 on $dateText.",
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070,
            )
            impl.p(false)
        } else {
            impl.W(-1735392248)
            // The current count is inserted into the text. For example, when left is 3 the message
            // reads "uses 1 of your 3 tokens".
            p5.b(
                "This ends the session now and uses 1 of your ${tokens.left} tokens. You get 8 every 120 days, counted from your first use.",
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070,
            )
            // The prompt's style is the l field of the value that composer.k returns for d6.a.
            p5.b(
                "Type EXIT to confirm.",
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                ((composer as U.r_2).k(d6.a) as c6).l,
                composer,
                6,
                0,
                65534,
            )
            val typedText = FocusLockScreenKt.`EmergencyExitDialog$lambda$124`(typed)
            val fieldModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            impl.W(1190955409)
            // The handler is remembered with no inputs because it captures only typed, which is
            // fixed for this instance.
            var onTypedChange = impl.K()
            if (onTypedChange == U.m_2.a) {
                onTypedChange = { text: String ->
                    val upper = text.uppercase(Locale.ROOT)
                    FocusLockScreenKt.`EmergencyExitDialog$lambda$125`(typed, K3.o_2.t0(4, upper))
                }
                impl.g0(onTypedChange)
            }
            impl.p(false)
            @Suppress("UNCHECKED_CAST")
            u3_2.b(
                typedText,
                onTypedChange as (String) -> Unit,
                fieldModifier,
                false,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                true,
                0,
                0,
                null,
                null,
                null,
                composer,
                432,
                12582912,
                0,
                8257528,
            )
            // This closes the else group, and the following p(true) closes the column node.
            impl.p(false)
        }
        impl.p(true)
    }
}
