/*
 * Draws one task as a row: a tappable ring in the priority colour, a text column with title,
 * optional note and a strip of meta pills, and a trailing "!!" for priority 2. The caller owns the
 * three states passed in. This code writes only checked, and reads fill and text alpha inside
 * graphicsLayer blocks. A tap flips checked locally and then toggles the task through toggleTaskAfterDelay
 * in the given scope, so the strike-through changes before that call finishes.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Task
import com.garvolor.app.ui.components.dueLabel
import com.garvolor.app.ui.theme.solidSurface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Content of one task row: check circle, title, note, meta pills and priority mark. */
@Composable
internal fun TaskRowContent(
    prioColor: Color,
    checkedState: MutableState<Boolean>,
    scope: CoroutineScope,
    task: Task,
    textAlphaState: State<Float>,
    fillState: State<Float>,
) {
    // Delegated locals: writing checked sets checkedState.value, and each use of textAlpha or fill
    // reads its State again, so reads placed inside the layer blocks stay there.
    var checked by checkedState
    val textAlpha by textAlphaState
    val fill by fillState
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 14.dp)
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .border(2.dp, prioColor, CircleShape)
                .clickable {
                    // Flip the shared state first so the title's line-through follows the tap at
                    // once; the Repo toggle then runs in a coroutine that is not awaited here.
                    checked = !checked
                    scope.launch { toggleTaskAfterDelay(task) }
                }
        ) {
            // Filled circle that grows in as the task gets checked
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .size(28.dp)
                    .graphicsLayer {
                        // Scale follows fill directly, so fill 0.5 draws a 14dp disc inside the
                        // 28dp ring; any part that grows past the ring is cut by the outer circle
                        // clip.
                        scaleX = fill
                        scaleY = fill
                        // Alpha is clamped to 0..1 while scale is not, so a fill below 0 or above
                        // 1 still gives a valid opacity.
                        alpha = fill.coerceIn(0f, 1f)
                    }
                    .clip(CircleShape)
                    .background(prioColor)
            ) {
                // The null description marks the check as decorative, and it is tinted with the
                // solid surface colour over the priority-coloured disc.
                Icon(
                    Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = solidSurface()
                )
            }
        }

        Spacer(Modifier.width(14.dp))

        // Weight 1 gives the text all the width left after the ring and spacer, which pushes the
        // priority mark to the row's end; textAlpha fades title, note and pills together.
        Column(
            Modifier
                .weight(1f)
                .graphicsLayer { alpha = textAlpha }
        ) {

            // Line-through follows the local checked value, not task.done, so it changes on tap
            // without waiting for the store.
            Text(
                text = task.title,
                fontWeight = FontWeight.Medium,
                textDecoration = if (checked) TextDecoration.LineThrough else null,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyLarge
            )

            // A note of only whitespace counts as empty and gets no line.
            if (task.note.isNotBlank()) {
                Text(
                    text = task.note,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            val dueText = dueLabel(task.dueDay)
            // These are the same conditions as the pills below, so the strip and its 6dp top
            // padding appear only when at least one pill will show.
            if (dueText != null || task.repeats || task.tags.isNotEmpty() || task.project.isNotEmpty() || task.subs.isNotEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .horizontalScroll(rememberScrollState()),
                ) {
                    // Pills run in this order: subtasks, project, tags, repeat, due. The subtask
                    // pill shows the done count over the total, so 1 of 3 subs done gives "1/3".
                    if (task.subs.isNotEmpty()) {
                        Surface(shape = CircleShape, color = MaterialTheme.colorScheme.surfaceContainerLow) {
                            Text(
                                "${task.subs.count { it.done }}/${task.subs.size}",
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                    if (task.project.isNotEmpty()) {
                        Surface(shape = CircleShape, color = MaterialTheme.colorScheme.tertiaryContainer) {
                            Text(
                                task.project,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                    // Only the first three tags show and later ones are dropped; the strip scrolls
                    // sideways when the pills are wider than the column.
                    task.tags.take(3).forEach { tag ->
                        Surface(shape = CircleShape, color = MaterialTheme.colorScheme.surfaceContainerLow) {
                            Text(
                                tag,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                    if (task.repeats) {
                        Surface(shape = CircleShape, color = MaterialTheme.colorScheme.tertiaryContainer) {
                            Text(
                                "repeat",
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                    if (dueText != null) {
                        // The due pill uses the error colours only when the label starts with
                        // "Overdue" and the task is not done; a done task keeps the secondary
                        // colours.
                        val overdue = dueText.startsWith("Overdue") && !task.done
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Surface(
                                shape = CircleShape,
                                color = if (overdue) {
                                    MaterialTheme.colorScheme.errorContainer
                                } else {
                                    MaterialTheme.colorScheme.secondaryContainer
                                }
                            ) {
                                Text(
                                    dueText,
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }
                    }
                }
            }
        }

        // Only priority 2 gets the "!!" mark; any other value leaves nothing after the text
        // column.
        if (task.priority == 2) {
            Text(
                "!!",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
