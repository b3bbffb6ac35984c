/*
 * Lays out the habits screen as one scrolling column: a mode toggle, then either a summary card or
 * an empty message, then one card per habit. Everything arrives through the constructor, and the
 * class only reads it. Changes go out through onMode, through the shared sheet state that the
 * caller observes to open an editor, and through Repo.toggleHabit, with streak snackbars launched
 * on the given scope.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Repo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.SnackbarHostState

private class HabitsScreen3(
    private val inset: Dp,
    private val mode: PlannerMode,
    private val onMode: (PlannerMode) -> Unit,
    private val habits: androidx.compose.runtime.State<List<Habit>>,
    private val due: List<Habit>,
    private val doneN: Int,
    private val today: Long,
    private val scope: CoroutineScope,
    private val sheet: androidx.compose.runtime.MutableState<Habit?>,
    private val snackbar: SnackbarHostState
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(p1: PaddingValues) {
        // The top padding comes from the surrounding PaddingValues, but its bottom is replaced by
        // 100dp plus inset, so an inset of 24dp gives 124dp, letting the last card scroll clear of
        // overlays.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = p1.calculateTopPadding(),
                end = 16.dp,
                bottom = 100.dp + inset
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item(key = "sw") {
                HabitsModeToggle(
                    mode = mode,
                    onChange = onMode
                )
            }

            // This check and the one below are exact opposites, so only one of the summary card
            // and the empty message is ever shown.
            if (habits.value.isNotEmpty()) {
                item(key = "sum") {
                    Surface(modifier = Modifier, shape = RoundedCornerShape(24.dp), color = MaterialTheme.colorScheme.primaryContainer) {
                        HabitsSummaryContent(due = due, doneN = doneN, habits = habits, today = today, modifier = Modifier)
                    }
                }
            }

            if (habits.value.isEmpty()) {
                item(key = "empty") {
                    EmptyHabitsMessage()
                }
            }

            // False sorts before true, so habits due today come first, then those not yet done,
            // then older ones first. Scheduled-undone B, scheduled-done A and unscheduled C order
            // as B, A, C. Ids must be unique keys, or the list throws.
            items(
                items = habits.value.sortedWith(
                    compareBy<Habit>({ !it.scheduled(today) }, { it.doneOn(today) }, { it.createdAt })
                ),
                key = { it.id }
            ) { h ->
                HabitCard(
                    habit = h,
                    today = today,
                    onEdit = { sheet.value = h },
                    onToggle = {
                        Repo.toggleHabit(h.id)
                        val streak = Repo.habit(h.id)?.streak(today) ?: 0
                        val updated = Repo.habit(h.id)
                        if (updated != null && updated.doneOn(today) && streak > 1) {
                            // The streak is read after the toggle, and the check requires the
                            // habit to now be done today, so unchecking never shows this. A weekly
                            // habit at streak 3 reads "3 week streak".
                            scope.launch { snackbar.showSnackbar("$streak ${if (h.weekly) "week" else "day"} streak \uD83D\uDD25") }
                        }
                    },
                    modifier = Modifier
                )
            }
        }
    }
}
