/*
 * Emits the explanatory column of the emergency-exit dialog with 10 dp spacing between its
 * children. The content branches on tok.left: with no tokens left it shows the refill date, and
 * otherwise it shows the cost, a styled prompt, and a text field bound to typedDelegate.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.focus.Tokens
import com.garvolor.app.focus.TrustedClock
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Text of the emergency-exit dialog: the refill date when no tokens are left, otherwise the
 * token cost and the field for typing EXIT.
 *
 * Typed text is upper-cased with the root locale.
 */
class EmergencyExitStatus(
    private val tok: Tokens,
    private val typedDelegate: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        val tokens = tok
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The check uses <= rather than ==, so a negative count is treated the same as zero.
            if (tokens.left <= 0) {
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
                } ?: "\u2014"
                Text("You have no tokens left. They refill to 8 on $dateText.")
            } else {
                Text("This ends the session now and uses 1 of your ${tokens.left} tokens. You get 8 every 120 days, counted from your first use.")
                Text("Type EXIT to confirm.", style = MaterialTheme.typography.bodySmall)
                OutlinedTextField(
                    typedDelegate.value,
                    { typedDelegate.value = it.uppercase(Locale.ROOT).take(4) },
                    Modifier.fillMaxWidth(),
                    singleLine = true,
                )
            }
        }
    }
}
