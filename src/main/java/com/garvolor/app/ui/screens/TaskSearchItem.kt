/*
 * Shows the task at a given index as a search row, with its title and a context line of due label,
 * project, tags and done state, and calls onTask on tap.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garvolor.app.data.Task
import com.garvolor.app.ui.components.dueLabel

internal class TaskSearchItem(
    private val items: List<Task>,
    private val onTask: (Task) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val t = items[index]
        // Null parts, an empty project and no tags are dropped, so project "home", tags [x], not
        // done and a null due label give "@home · #x".
        val ctx =
            listOfNotNull(
                    dueLabel(t.dueDay),
                    t.project.takeIf { it.isNotEmpty() }?.let { "@$it" },
                    t.tags.joinToString(" ") { "#$it" }.takeIf { it.isNotEmpty() },
                    if (t.done) "done" else null,
                )
                .joinToString(" · ")
        SearchRow(t.title, ctx, { onTask(t) })
    }
}
