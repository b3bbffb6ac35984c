/*
 * Labels the recurrence end chip as "Until…" while no day is set, and otherwise as "Until " plus
 * the fmtDay text.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun EventSheetUntilLabel(
	delegate: MutableState<Long?>
) = Text(
	if (delegate.value == null) "Until…" else "Until " + fmtDay(
		delegate.value!!
	)
)
