/*
 * Chooses the text on the task sheet's confirm button.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

/** Label of the add/save button in the task sheet. */
@Composable
internal fun RowScope.TaskSheetAddButton(
    isNew: Boolean,
    banner: String?,
) {
    // A new task with a non-null banner gets the longer add wording and a new task without one
    // gets "Add task"; an existing task always shows "Save", whatever the banner.
    Text(
        if (isNew) {
            if (banner != null) {
                "Add to Cobalt"
            } else {
                "Add task"
            }
        } else {
            "Save"
        }
    )
}
