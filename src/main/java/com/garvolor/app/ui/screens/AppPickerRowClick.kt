/*
 * Toggles the entry's package in the selection set, building a new set each time rather than
 * changing the old one.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.focus.AppEntry

/** Row tap: toggles the app's package in the selection set. */
internal class AppPickerRowClick(
    private val entry: AppEntry,
    private val sel: U.d0_2<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        // The set is read when the tap happens, so two taps on b turn {a} into {a, b} and then
        // back into {a}.
        `AppPicker$lambda$171`(
            sel,
            if (`AppPicker$lambda$170`(sel).contains(entry.pkg)) `AppPicker$lambda$170`(sel) - entry.pkg
            else `AppPicker$lambda$170`(sel) + entry.pkg
        )
    }
}
