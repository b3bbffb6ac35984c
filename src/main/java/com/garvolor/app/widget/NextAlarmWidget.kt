/*
 * Renders a home-screen card that shows the next alarm from Repo, or an empty state when there is
 * none. NextAlarmWidget.provideGlance initializes Repo and reads the device's 12/24-hour setting
 * once. It then composes content that observes Repo.alarms and asks Repo.nextAlarm for an alarm
 * paired with its ZonedDateTime. NextAlarmContent draws that pair, and a tap on the card passes
 * open a route string that depends on whether an alarm exists.
 */
package com.garvolor.app.widget

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import com.garvolor.app.R
import com.garvolor.app.data.Alarm
import com.garvolor.app.data.Repo
import com.garvolor.app.ui.components.fmtTime
import java.time.ZonedDateTime
import java.time.format.TextStyle as JavaTextStyle
import java.util.Locale

// === Alarms widget ===========================================================

class NextAlarmWidget : GlanceAppWidget() {
    /**
     * Repo.init runs before provideContent, so it has already run by the time the composition
     * reads Repo.alarms.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        Repo.init(context)
        // This is read once per provideGlance call, outside the composition, so a change to the
        // system clock format shows only after Glance calls provideGlance again.
        val use24 = DateFormat.is24HourFormat(context)
        provideContent {
            // collectAsState with no initial value requires a StateFlow, so the first frame
            // already has the current list. Each new emission recomposes and recomputes next.
            val alarms by Repo.alarms.collectAsState()
            // A null result means there is no alarm to show and selects the empty-state branch
            // below.
            val next = Repo.nextAlarm(alarms)
            GlanceTheme(colors = themedColors(context)) {
                NextAlarmContent(next, use24)
            }
        }
    }
}

@Composable
private fun NextAlarmContent(next: Pair<Alarm, ZonedDateTime>?, use24: Boolean) {
    val c = GlanceTheme.colors
    // The whole card is one click target. With no alarm it routes to "add_alarm"; otherwise it
    // routes to "alarms".
    Column(
        modifier = GlanceModifier
            .card(c.primaryContainer)
            .padding(16.dp)
            .clickable(open(if (next == null) "add_alarm" else "alarms")),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // contentDescription is null because the "Next alarm" text beside the icon already
            // labels it.
            Image(provider = ImageProvider(R.drawable.ic_w_alarm), contentDescription = null,
                modifier = GlanceModifier.size(18.dp),
                colorFilter = ColorFilter.tint(c.onPrimaryContainer))
            Spacer(GlanceModifier.width(6.dp))
            Text(text = "Next alarm",
                style = androidx.glance.text.TextStyle(
                    color = c.onPrimaryContainer,
                    fontSize = 13.sp, fontWeight = FontWeight.Medium))
        }
        // Pushes the alarm details to the bottom of the card
        Spacer(GlanceModifier.defaultWeight())
        if (next == null) {
            Text(text = "None",
                style = androidx.glance.text.TextStyle(
                    color = c.onPrimaryContainer,
                    fontSize = 30.sp))
            Text(text = "Tap to add",
                style = androidx.glance.text.TextStyle(color = c.onPrimaryContainer, fontSize = 12.sp))
        } else {
            val (alarm, time) = next
            // fmtTime returns the time text and a suffix. The suffix is drawn only when it is
            // non-empty.
            val (t, ampm) = fmtTime(alarm.hour, alarm.minute, use24)
            // Bottom alignment lines up the 13sp suffix with the base of the 36sp time rather than
            // with its centre.
            Row(verticalAlignment = Alignment.Bottom) {
                Text(text = t,
                    style = androidx.glance.text.TextStyle(
                        color = c.onPrimaryContainer,
                        fontSize = 36.sp))
                if (ampm.isNotEmpty()) {
                    Text(text = " $ampm",
                        style = androidx.glance.text.TextStyle(
                            color = c.onPrimaryContainer,
                            fontSize = 13.sp))
                }
            }
            // The weekday comes from the ZonedDateTime of the next occurrence, not from the alarm
            // itself. It is shown in the default locale's short form, e.g. "Mon".
            val day = time.dayOfWeek.getDisplayName(JavaTextStyle.SHORT, Locale.getDefault())
            // A blank label, including one made only of spaces, falls back to "Alarm". maxLines =
            // 1 keeps a long label from growing the card.
            Text(text = "$day · ${alarm.label.ifBlank { "Alarm" }}",
                style = androidx.glance.text.TextStyle(
                    color = c.onPrimaryContainer, fontSize = 12.sp),
                maxLines = 1)
        }
    }
}
