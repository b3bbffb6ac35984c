/*
 * Builds a filter chip's label: the filter's label text, followed by a space and the count of
 * matching tasks when that count is above zero. Counting walks the list from TasksScreen$lambda$5
 * with matches(filter, task, today), and it happens only for Overdue, Priority and Today. Every
 * other filter shows the plain label.
 */
package com.garvolor.app.ui.screens

import R.g5
import U.Y0_2
import U.n_2
import U.r_2
import com.garvolor.app.data.Task

internal class FilterLabel(
    private val filter: TaskFilter,
    private val tasks: Y0_2,
    private val today: Long,
) : (n_2, Int) -> Unit {
    override fun invoke(composer: n_2, changed: Int) {
        if ((changed and 3) == 2) {
            val skipping = composer as r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        var count = 0
        // Only these filters show how many tasks they match
        if (filter == TaskFilter.Overdue || filter == TaskFilter.Priority || filter == TaskFilter.Today) {
            val taskList: List<Task> = TasksScreenKt.`TasksScreen$lambda$5`(tasks)
            count = taskList.count { task -> matches(filter, task, today) }
        }
        val label = filter.label
        g5.b(
            if (count > 0) "$label $count" else label, null, 0L, 0L, null, null, null, 0L, null, null,
            0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
        )
    }
}
