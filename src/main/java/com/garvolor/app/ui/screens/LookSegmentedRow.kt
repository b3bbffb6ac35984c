/*
 * Shows one segmented button per Look value, marks the one equal to the mode's current look, and
 * replaces the mode with a copy holding the new look when another button is tapped.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.garvolor.app.focus.FocusMode
import com.garvolor.app.focus.Look

/** The Look segmented row; picks how a blocked app's icon looks. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LookSegmentedRow(mode: MutableState<FocusMode>) {
    SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
        // itemShape(i, 3) rounds the outer ends of only the first and last buttons; the count 3
        // matches the three Look cases that BlockedAppsLookCard's when handles.
        Look.entries.forEachIndexed { i, look ->
            SegmentedButton(
                selected = mode.value.look == look,
                onClick = { mode.value = mode.value.copy(look = look) },
                shape = SegmentedButtonDefaults.itemShape(i, 3),
                icon = {},
                label = { LookLabelContent(look) }
            )
        }
    }
}
