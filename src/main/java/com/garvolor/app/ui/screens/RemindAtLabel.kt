/*
 * Labels the reminder chip from the shared minute value, formatted through Reminders.hm in 12- or
 * 24-hour style per use24, or prompts for a time when none is set.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garvolor.app.alarm.Reminders

internal class RemindAtLabel(private val dueMin: MutableState<Int?>, private val use24: Boolean) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val m = dueMin.value
        Text(
            text = if (m != null) "Remind at " + Reminders.hm(
                m,
                use24
            ) else "Add a time",
        )
    }
}
