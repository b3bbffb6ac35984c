/*
 * Lets the user choose how a repeating event ends with two chips, "Never" and a date chip, spaced
 * 8 dp apart. Both chips read whether the until state is null, so exactly one of them shows as
 * selected.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DateRange
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun AnimatedVisibilityScope.EventSheetUntilRow(
	untilDelegate: MutableState<Long?>,
	pickDateDelegate: MutableState<String?>
) = Row(
	Modifier.padding(top = 8.dp), Arrangement.spacedBy(8.dp)
) {
	// Clearing the until day selects Never directly, with no dialog.
	FilterChip(
		selected = untilDelegate.value == null,
		onClick = { untilDelegate.value = null },
		label = { Text("Never") },
		shape = CircleShape
	)
	// A tap does not set a date itself. It stores "until" as the date-picker target, and the chip
	// only shows as selected once a day has been stored.
	FilterChip(
		selected = untilDelegate.value != null,
		onClick = { pickDateDelegate.value = "until" },
		label = { EventSheetUntilLabel(delegate = untilDelegate) },
		leadingIcon = { Icon(Icons.Rounded.DateRange, null) },
		shape = CircleShape
	)
}
