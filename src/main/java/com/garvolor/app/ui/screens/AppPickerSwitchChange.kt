/*
 * Sets the entry's package to match the new checked value, building a new set rather than changing
 * the old one.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.focus.AppEntry

/** Check change: adds or removes the app's package in the selection set. */
internal class AppPickerSwitchChange(
    private val entry: AppEntry,
    private val sel: androidx.compose.runtime.MutableState<Set<String>>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Checking an already selected package leaves the set the same, because adding to a set
        // ignores duplicates.
        sel.value =
            if (checked) sel.value + entry.pkg
            else sel.value - entry.pkg
    }
}
