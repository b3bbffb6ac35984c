/*
 * Renders one habit as a card: a header row with a circular badge, the name with a schedule and
 * streak line, and a circular check-in button, followed by a row of seven day dots that ends on
 * today. All inputs arrive through the constructor and invoke() only reads them, so the card keeps
 * no state of its own. Tapping the button only calls onToggle, and the card changes only when new
 * values for done, streak or fill reach it. today is an epoch-day number; each day in the dot row
 * is derived from it by subtraction and then passed to Habit's doneOn and scheduled queries.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvolor.app.data.Habit
import com.garvolor.app.ui.components.daysSummary
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/** The habit card body: badge, name and schedule, check-in toggle and the last seven days. */
internal class HabitCardContent(
    private val color: Color,
    private val done: Boolean,
    private val habit: Habit,
    private val onToggle: () -> Unit,
    private val today: Long,
    private val streak: Int,
    private val fill: State<Float>,
    ) {
    /**
     * Constructor values are fixed for the life of the object, so changed habit data needs a new
     * instance. Only fill is read through State, which lets its value change without rebuilding
     * this class.
     */
    @Composable
    operator fun invoke() {
      Column(Modifier.padding(14.dp)) {
               Row(verticalAlignment = Alignment.CenterVertically) {
                 // emoji badge
                 Box(
                   Modifier.size(44.dp).clip(CircleShape).background(color.copy(alpha = 0.18f)),
                   contentAlignment = Alignment.Center,
                 ) {
                   // A blank emoji, meaning empty or whitespace only, falls back to an icon tinted
                   // with the habit colour, so the badge always shows something.
                   if (habit.emoji.isNotBlank()) {
                     Text(habit.emoji, fontSize = 22.sp)
                   } else {
                     Icon(Icons.Rounded.Refresh, null, tint = color)
                   }
                 }
                 Spacer(Modifier.width(12.dp))
                 // weight(1f) gives this column all the width left after the two 44 dp circles and
                 // the spacer. That is what lets a long name ellipsize instead of pushing the
                 // toggle off the card.
                 Column(Modifier.weight(1f)) {
                   Text(
                     habit.name,
                     maxLines = 1,
                     overflow = TextOverflow.Ellipsis,
                     style = MaterialTheme.typography.titleMedium,
                   )
                   // The subtitle has two parts: the schedule first, then an optional streak
                   // suffix.
                   val sub = buildString {
                     if (habit.weekly) {
                       // Weekly habits show progress against the goal, so 2 check-ins with a goal
                       // of 3 read "2/3 this week". thisWeek receives today, so the week is
                       // counted relative to it.
                       append("${habit.thisWeek(today)}/${habit.weeklyGoal} this week")
                     } else {
                       // An empty day set means the habit runs every day; otherwise daysSummary
                       // turns the set into text.
                       append(if (habit.days.isEmpty()) "Every day" else daysSummary(habit.days))
                     }
                     // A zero or negative streak adds nothing, which leaves the schedule alone.
                     if (streak > 0) {
                       // Weekly streaks always use "wk". Daily streaks are singular only at
                       // exactly 1, so 1 gives "1 day" and 5 gives "5 days".
                       val unit = if (habit.weekly) "wk" else if (streak == 1) "day" else "days"
                       append("  \u00b7  \uD83D\uDD25 $streak $unit")
                     }
                   }
                   Text(
                     sub,
                     color = MaterialTheme.colorScheme.onSurfaceVariant,
                     style = MaterialTheme.typography.bodySmall,
                   )
                 }
                 // check-in toggle; the filled circle is scaled by fill
                 Box(
                   Modifier.size(44.dp).clip(CircleShape).border(2.dp, color, CircleShape)
                     .semantics {
                       // The label flips with done, so screen readers announce what a tap will do:
                       // "Check in Read" before the check-in and "Uncheck Read" after it.
                       contentDescription = (if (done) "Uncheck " else "Check in ") + habit.name
                     }
                     .clickable { onToggle() },
                   contentAlignment = Alignment.Center,
                 ) {
                   // The filled circle is the same size as the ring and is scaled by fill.value. A
                   // value of 0 hides it, 1 fills the ring, and values in between grow it from the
                   // centre, with the check icon scaling along. Reading fill.value here makes this
                   // part recompose whenever the State changes.
                   Box(
                     Modifier.size(44.dp).scale(fill.value).clip(CircleShape).background(color),
                     contentAlignment = Alignment.Center,
                   ) {
                     Icon(Icons.Rounded.Check, null, Modifier.size(24.dp), tint = Color.White)
                   }
                 }
               }
               Spacer(Modifier.height(10.dp))
               // last 7 days, oldest -> newest
               Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                 // Counting offsets down from 6 to 0 lays the days out oldest first; with today =
                 // 100 the row shows days 94 through 100.
                 for (offset in 6 downTo 0) {
                   val day = today - offset
                   val did = habit.doneOn(day)
                   val scheduled = habit.scheduled(day)
                   Column(horizontalAlignment = Alignment.CenterHorizontally) {
                     // The heading is the weekday's narrow name in the device locale, taken from
                     // the epoch day. Its letter therefore follows the actual day, not the slot in
                     // the row.
                     val letter = LocalDate.ofEpochDay(day).dayOfWeek
                       .getDisplayName(TextStyle.NARROW, Locale.getDefault())
                     Text(
                       letter,
                       color = MaterialTheme.colorScheme.onSurfaceVariant,
                       style = MaterialTheme.typography.labelSmall,
                     )
                     Spacer(Modifier.height(3.dp))
                     // A check-in outranks the schedule, so a done day gets the habit colour even
                     // if it was unscheduled. A scheduled day without a check-in gets a neutral
                     // fill, and the rest are transparent.
                     val dot = when {
                       did -> color
                       scheduled -> MaterialTheme.colorScheme.surfaceContainerHighest
                       else -> Color.Transparent
                     }
                     // unscheduled days without a check-in get an outline only
                     val outline = if (!scheduled && !did) {
                       // Only unscheduled days without a check-in take this outline, since their
                       // transparent dot would otherwise be invisible.
                       Modifier.border(1.dp, MaterialTheme.colorScheme.outlineVariant, CircleShape)
                     } else {
                       Modifier
                     }
                     Box(
                       Modifier.size(22.dp).clip(CircleShape).background(dot).then(outline),
                       contentAlignment = Alignment.Center,
                     ) {
                       // The small check appears only on done days, the same days that get the
                       // coloured fill.
                       if (did) {
                         Icon(Icons.Rounded.Check, null, Modifier.size(14.dp), tint = Color.White)
                       }
                     }
                   }
                 }
               }
      }
    }
}
