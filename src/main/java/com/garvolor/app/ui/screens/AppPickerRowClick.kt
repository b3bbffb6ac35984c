/*
 * Toggles the entry's package in the selection set, building a new set each time rather than
 * changing the old one.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.focus.AppEntry

/** Row tap: toggles the app's package in the selection set. */
internal class AppPickerRowClick(
    private val entry: AppEntry,
    private val sel: androidx.compose.runtime.MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        // The set is read when the tap happens, so two taps on b turn {a} into {a, b} and then
        // back into {a}.
        sel.value =
            if (sel.value.contains(entry.pkg)) sel.value - entry.pkg
            else sel.value + entry.pkg
    }
}
