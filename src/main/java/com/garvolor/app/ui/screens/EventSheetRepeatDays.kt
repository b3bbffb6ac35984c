/*
 * Binds WeekdayPicker to the repeat-day list state. It passes the days as a set for display and
 * stores each change back as a list.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun AnimatedVisibilityScope.EventSheetRepeatDays(
	repeatDays: MutableState<List<Int>>
) = WeekdayPicker(
	repeatDays.value.toSet()
) {
	repeatDays.value = it.toList()
}
