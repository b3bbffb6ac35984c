/*
 * Picks a subtask's state icon: a filled check in the primary colour when done, and an outlined
 * circle in the outline colour otherwise.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.garvolor.app.data.Sub

/** Done/not-done icon for one subtask. */
@Composable
internal fun TaskSheetSubRow(
    sub: Sub,
) {
    // The description names the action a tap would perform, the opposite of the current state, so
    // a done subtask reads "Mark not done".
    Icon(
        if (sub.done) Icons.Filled.CheckCircle else Icons.Outlined.RadioButtonUnchecked,
        if (sub.done) "Mark not done" else "Mark done",
        tint = if (sub.done) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
    )
}
