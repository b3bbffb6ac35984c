/*
 * Draws a fixed row of four shortcut buttons, each of which passes a route string to open when
 * tapped. Unlike the other widgets it reads no Repo state, so provideGlance skips Repo.init and
 * the content never changes after composition. QuickActionsContent lays out the row, and
 * ActionIcon builds each icon-and-label column from a drawable, a label and a route.
 */
package com.garvolor.app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.color.ColorProviders
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import com.garvolor.app.R

class QuickActionsWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            GlanceTheme(colors = themedColors(context)) {
                QuickActionsContent()
            }
        }
    }
}

@Composable
private fun QuickActionsContent() {
    val c = GlanceTheme.colors
    Column(
        modifier = GlanceModifier.fillMaxWidth().card(c.secondaryContainer).padding(12.dp),
    ) {
        Text(text = "Quick add", style = androidx.glance.text.TextStyle(
            color = c.onSecondaryContainer, fontSize = 13.sp, fontWeight = FontWeight.Bold))
        Spacer(GlanceModifier.height(8.dp))
        // Each button gets defaultWeight, so the four share the row width equally whatever the
        // widget size. The "Timer" button opens the timers page of the Alarms tab.
        Row(modifier = GlanceModifier.fillMaxWidth()) {
            ActionIcon(R.drawable.ic_w_add_task, "+ Task", "add_task", c, modifier = GlanceModifier.defaultWeight())
            ActionIcon(R.drawable.ic_w_alarm,    "+ Alarm", "add_alarm", c, modifier = GlanceModifier.defaultWeight())
            ActionIcon(R.drawable.ic_w_timer,    "Timer",   "timers", c, modifier = GlanceModifier.defaultWeight())
            ActionIcon(R.drawable.ic_cobalt_widget, "Open",   "tasks",  c, modifier = GlanceModifier.defaultWeight())
        }
    }
}

/**
 * The caller's modifier comes first, so its weight sizes the column. clickable then wraps the
 * padded area, so the 12dp padding is tappable too.
 */
@Composable
private fun ActionIcon(
    @androidx.annotation.DrawableRes drawable: Int,
    label: String, target: String, c: ColorProviders,
    modifier: GlanceModifier = GlanceModifier,
) {
    Column(
        modifier = modifier.clickable(open(target)).padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The label doubles as contentDescription, so accessibility services read the same text
        // shown under the icon. Unlike the alarm widget's header icon, this image has no tint and
        // draws in the drawable's own colours.
        Image(provider = ImageProvider(drawable), contentDescription = label,
            modifier = GlanceModifier.size(22.dp))
        Spacer(GlanceModifier.height(2.dp))
        Text(text = label, style = androidx.glance.text.TextStyle(
            color = c.onSecondaryContainer,
            fontSize = 11.sp, fontWeight = FontWeight.Medium))
    }
}
