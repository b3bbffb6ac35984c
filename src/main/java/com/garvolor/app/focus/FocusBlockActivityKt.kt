/*
 * Renders the modal card shown over a blocked app, a blocked site or Cobalt's own settings while a
 * focus session runs. It collects FocusStore.session as state and refreshes a local clock from
 * TrustedClock every second. The title, detail and countdown are all derived from those two
 * values. Two local flags drive the unlock flow: unlocking shows UnlockPinDialog above the card,
 * and that dialog's success callback sets unlocked, which switches the card to its "Focus Lock is
 * off" view. Leaving the screen is handed to the caller through onOpenCobalt and onClose.
 */
package com.garvolor.app.focus

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garvolor.app.ui.screens.AppIconImage
import com.garvolor.app.ui.screens.UnlockPinDialog
import kotlinx.coroutines.delay

/**
 * initiallyUnlocking only seeds the remembered unlocking flag on first composition, so later
 * changes to that argument have no effect. settingsGuard takes priority over pkg and domain for
 * both the icon and the text.
 */
@Composable
internal fun BlockedDialog(
    pkg: String?,
    domain: String?,
    settingsGuard: Boolean,
    initiallyUnlocking: Boolean,
    onOpenCobalt: () -> Unit,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    // A null session means no focus session is active, and the card then shows its off state
    // whatever pkg or domain say.
    val session by FocusStore.session.collectAsState()
    // Live trusted time for a truthful countdown on the blocked screen.
    var now by remember { mutableLongStateOf(TrustedClock.now()) }
    // The effect is keyed on Unit, so it starts once and is cancelled when the dialog leaves
    // composition, which is what ends the otherwise endless loop. Each reassignment of now
    // recomposes the countdown.
    LaunchedEffect(Unit) { while (true) { now = TrustedClock.now(); delay(1_000) } }

    var unlocking by remember { mutableStateOf(initiallyUnlocking) }
    // Only the PIN dialog's success callback sets this, and nothing here resets it. Once true it
    // hides the session view even while the session itself is still non-null.
    var unlocked by remember { mutableStateOf(false) }

    // Copying the delegated state into a local val lets the null checks below smart-cast s for the
    // rest of the body.
    val s = session
    // Friendly app name for the package; null on any failure.
    val label = remember(pkg) {
        // Keyed on pkg, so the lookup reruns only when the package changes. runCatching turns a
        // lookup failure, such as a package that is not installed, into null, and the detail line
        // then falls back to the raw package name.
        pkg?.let {
            runCatching {
                context.packageManager
                    .getApplicationLabel(context.packageManager.getApplicationInfo(it, 0)).toString()
            }.getOrNull()
        }
    }
    val c = MaterialTheme.colorScheme

    // Dimmed full-screen scrim; tapping it closes the dialog.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.45f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClose() },
            ),
        contentAlignment = Alignment.Center,
    ) {
        Surface(
            modifier = Modifier
                .padding(28.dp)
                .widthIn(max = 420.dp)
                .fillMaxWidth()
                // Swallows taps on the card so they don't reach the scrim.
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
            shape = RoundedCornerShape(28.dp),
            color = c.surfaceContainerHighest,
            tonalElevation = 6.dp,
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The real app icon appears only for a package outside the settings guard.
                // Otherwise a gradient circle shows a globe when a domain is present, even under
                // the settings guard, and a lock when it is not.
                if (pkg != null && !settingsGuard) {
                    AppIconImage(pkg, 56.dp)
                } else {
                    Box(
                        modifier = Modifier
                            .size(56.dp)
                            .clip(CircleShape)
                            .background(Brush.linearGradient(listOf(c.primary, c.tertiary))),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            if (domain != null) Icons.Filled.Language else Icons.Filled.Lock,
                            contentDescription = null,
                            tint = c.onPrimary,
                        )
                    }
                }
                // Order of precedence: settingsGuard beats domain, and domain beats app. Both an
                // unlocked card and a missing session fall through to the off title.
                val title = if (!unlocked && s != null) {
                    if (settingsGuard) {
                        "Cobalt's settings are locked"
                    } else if (domain != null) {
                        "This site is blocked"
                    } else {
                        "This app is blocked"
                    }
                } else {
                    "Focus Lock is off"
                }
                Text(
                    title,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall,
                )
                if (s != null && !unlocked) {
                    val detail = if (settingsGuard) {
                        "During a Perm lock you can't change Cobalt's settings."
                    } else {
                        // Falls back from domain to label to pkg. When all three are null it
                        // yields an empty string, which the check below hides.
                        domain ?: label ?: pkg ?: ""
                    }
                    if (detail.isNotEmpty()) {
                        Text(
                            detail,
                            color = c.primary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    Text(
                        "Blocked by Focus Lock · “${s.name}”",
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Both endT and now come from TrustedClock, so the difference is clamped at
                    // zero. For example, endT 100 and now 130 give -30, which shows as 0 rather
                    // than a negative time. The end time is converted with TrustedClock.toWall
                    // before it is formatted.
                    Text(
                        "${FocusEngine.fmtLeft((s.endT - now).coerceAtLeast(0L))} left · until " +
                            FocusEngine.fmtEnd(TrustedClock.toWall(s.endT)),
                        color = c.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(Modifier.height(4.dp))
                    // Only Pin sessions offer an unlock button. Every other lock type gets the
                    // Perm note and no way out before endT.
                    if (s.lock == LockType.Pin) {
                        Button(
                            onClick = { unlocking = true },
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 48.dp),
                        ) { Text("Unlock with PIN") }
                    } else {
                        Text(
                            "Perm lock: it ends on time.",
                            color = c.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Both callbacks are passed straight through. The card never dismisses
                        // itself, so the caller must handle leaving.
                        TextButton(onClick = onOpenCobalt) { Text("Open Cobalt") }
                        TextButton(onClick = onClose) { Text("Close for now") }
                    }
                } else {
                    // Reached when there is no session or after a successful PIN unlock, so only a
                    // plain close is offered.
                    Text(
                        "Your apps are back.",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    TextButton(onClick = onClose) { Text("Close") }
                }
            }
        }
    }

    // The first lambda clears unlocking (dismiss), and the second sets unlocked (success). The
    // condition rechecks the session and its lock type, so if the session ends, the PIN dialog
    // disappears even though unlocking keeps its value.
    if (unlocking && s != null && s.lock == LockType.Pin) {
        // Stacked above the full-screen scrim (later in composition order).
        UnlockPinDialog(
            { unlocking = false },
            { unlocked = true },
        )
    }
}
