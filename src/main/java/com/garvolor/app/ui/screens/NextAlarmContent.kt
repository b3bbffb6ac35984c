/*
 * Turns the next-alarm pair into one line of text beside an icon. Only the pair's second element
 * is read. A null pair or a null time gives the fallback message; otherwise relativeIn formats the
 * time after the fixed prefix. The result goes to AnimatedContent as a plain string.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Alarm
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.ui.components.relativeIn
import java.time.ZonedDateTime

// Row inside the next-alarm card: an icon and the animated text telling
// when the next alarm rings.
internal class NextAlarmContent(
    private val next: Pair<*, ZonedDateTime?>?,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Rounded.Alarm, contentDescription = null)
            Spacer(Modifier.width(12.dp))
            val text = next?.second?.let { "Next alarm rings " + relativeIn(it) } ?: "No alarms on"
            // The target is the finished string, so the transition runs only when the shown text
            // changes. A new time that formats to the same text does not animate.
            AnimatedContent(targetState = text, label = "next") { target ->
                Text(target)
            }
        }
    }
}
