/*
 * Builds a task-kind CalItem from the task at a lazy-list index and shows it with AgendaRow, using
 * an item-animation modifier.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garvolor.app.data.Task
import com.garvolor.app.ui.components.dueLabel

private class AgendaViewTaskItems(
    private val items: List<Task>,
    private val onItem: (CalItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val t = items[index]
        // A task without dueMin becomes all-day at startMin 0. dueDay must not be null, or the
        // assertion throws. meta falls back to empty text.
        AgendaRow(
            CalItem(
                id = "o${t.id}", title = t.title, lane = MaterialTheme.colorScheme.w,
                kind = CalItem.Type.Task,
                allDay = t.dueMin == null, startMin = t.dueMin ?: 0, durationMin = 0,
                day = t.dueDay!!, ref = t,
                meta = dueLabel(t.dueDay).orEmpty()
            ),
            with(scope) { Modifier.animateItem() }, onItem
        )
    }
}
