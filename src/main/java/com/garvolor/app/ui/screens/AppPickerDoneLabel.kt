/*
 * Renders the button text from the size of the current selection set, read each time the label
 * runs.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The "Done (n)" label showing the current selection count. */
internal class AppPickerDoneLabel(
    private val sel: MutableState<Set<String>>,
) {
    @Composable
    operator fun invoke() {
        // The count is the set's size, so two selected packages read "Done (2)" and an empty set
        // reads "Done (0)".
        Text("Done (" + sel.value.size + ")")
    }
}
