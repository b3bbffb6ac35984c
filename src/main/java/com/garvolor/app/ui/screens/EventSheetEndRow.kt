/*
 * Shows the event's end through WhenRow. A tap on the date or time marks "end" as the target in
 * the pick-date or pick-time state.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/**
 * The state values are read during composition, so changes to end, allDay or eMin recompose this
 * row.
 */
@Composable
fun AnimatedVisibilityScope.EventSheetEndRow(
	use24: Boolean,
	endDelegate: MutableLongState,
	allDayDelegate: MutableState<Boolean>,
	eMinDelegate: MutableIntState,
	pickDateDelegate: MutableState<String?>,
	pickTimeDelegate: MutableState<String?>
) = WhenRow(
	"Ends",
	endDelegate.longValue,
	// All-day events carry no time of day
	if (allDayDelegate.value) null else eMinDelegate.intValue,
	use24,
	{ pickDateDelegate.value = "end" },
	{ pickTimeDelegate.value = "end" }
)
