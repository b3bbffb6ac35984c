/*
 * Renders a "Today" card showing the share of today's tasks that are done and the number of focus
 * sessions. ProgressWidget.provideGlance initializes Repo and then observes both Repo.tasks and
 * Repo.focus. Each emission recomputes the done/total pair from Repo.todayProgress and the
 * whole-number percentage before ProgressContent draws them. Tapping anywhere on the card passes
 * "tasks" to open.
 */
package com.garvolor.app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.LinearProgressIndicator
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import com.garvolor.app.data.FocusState
import com.garvolor.app.data.Repo

class ProgressWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        Repo.init(context)
        provideContent {
            val tasks by Repo.tasks.collectAsState()
            val focus by Repo.focus.collectAsState()
            // todayProgress derives the pair from the collected task list, so the card refreshes
            // whenever Repo.tasks emits.
            val (done, total) = Repo.todayProgress(tasks)
            // Integer division truncates, so 2 of 3 done shows 66, not 67. The total == 0 check
            // returns 0 instead of dividing by zero, which would throw ArithmeticException.
            val pct = if (total == 0) 0 else(done * 100 / total)
            GlanceTheme(colors = themedColors(context)) {
                ProgressContent(pct, total, done, focus)
            }
        }
    }
}

@Composable
private fun ProgressContent(pct: Int, total: Int, done: Int, focus: FocusState) {
    val c = GlanceTheme.colors
    Column(
        modifier = GlanceModifier
            .card(c.tertiaryContainer)
            .padding(16.dp)
            .clickable(open("tasks")),
    ) {
        Text(text = "Today",
            style = androidx.glance.text.TextStyle(
                color = c.onTertiaryContainer,
                fontSize = 13.sp, fontWeight = FontWeight.Medium))
        // Pushes the progress details to the bottom of the card
        Spacer(GlanceModifier.defaultWeight())
        Text(text = "$pct%",
            style = androidx.glance.text.TextStyle(
                color = c.onTertiaryContainer,
                fontSize = 34.sp, fontWeight = FontWeight.Bold))
        Spacer(GlanceModifier.height(6.dp))
        // This is recomputed as a Float from done and total rather than from pct, so the bar is
        // not truncated: 2 of 3 gives about 0.667 while the text shows 66%. With no tasks the bar
        // stays empty.
        val frac = if (total == 0) 0f else done.toFloat() /total
        LinearProgressIndicator(
            progress = frac,
            modifier = GlanceModifier.fillMaxWidth().height(8.dp).cornerRadius(4.dp),
            color = c.tertiary,
            backgroundColor = c.surface,
        )
        Spacer(GlanceModifier.height(6.dp))
        // maxLines = 1 keeps this summary on a single line at the 11sp size.
        Text(
            text = "$done of $total tasks · ${focus.sessionsToday} focus",
            style = androidx.glance.text.TextStyle(color = c.onTertiaryContainer, fontSize = 11.sp),
            maxLines = 1,
        )
    }
}
