/*
 * Shows the title field's label: "Remind me to…" while reminderKind is true and "Title" otherwise,
 * recomposing whenever that state changes.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The title text-field's label, keyed on the kind. */
class TitleLabel(
    private val reminderKind: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(if (reminderKind.value) "Remind me to…" else "Title")
    }
}
