/*
 * Renders a running session's countdown as a column of two texts. The first is the time left,
 * formatted from the millisecond count left. The second is an "ends" line built from the session's
 * end time. Both texts take the colour c.onPrimaryContainer, the second at 0.8 alpha.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import com.garvolor.app.focus.FocusEngine
import com.garvolor.app.focus.Session
import com.garvolor.app.focus.TrustedClock

internal class LiveSessionTimerContent(private val left: Long, private val c: ColorScheme,
        private val s: Session
) {
    @Composable
    operator fun invoke() {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Round the remaining milliseconds up to whole seconds
            val totalSeconds = (left + 999) / 1000
            // Example: left = 3661001 gives 3662 seconds, which is hours 1, minutes 1 and seconds 2,
            // shown as 1:01:02.
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            // Below one hour the hours field is dropped: left = 59001 gives 60 seconds, shown as
            // 01:00.
            val time = if (hours > 0L) {
                String.format("%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%02d:%02d", minutes, seconds)
            }
            Text(time, color = c.onPrimaryContainer, style = MaterialTheme.typography.displaySmall.copy(fontWeight = FontWeight.SemiBold))
            // endT goes through TrustedClock.toWall before FocusEngine.fmtEnd formats it, so this line
            // comes from the session itself and not from left.
            val endsText = "ends " + FocusEngine.fmtEnd(TrustedClock.toWall(s.endT))
            Text(endsText, color = c.onPrimaryContainer.copy(alpha = 0.8f), style = MaterialTheme.typography.labelLarge)
        }
    }
}
