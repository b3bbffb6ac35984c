/*
 * Draws one segmented button per label inside a single-choice row. The button whose index equals
 * mode is selected, and a click reports that index back through onMode.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composable

@Composable
internal fun SingleChoiceSegmentedButtonRowScope.ClockModeSwitchSegments(
    labels: List<String>,
    mode: Int,
    onMode: (Int) -> Unit,
) {
    labels.forEachIndexed { index, label ->
        val selected = mode == index
        SegmentedButton(
            selected = selected,
            onClick = { onMode(index) },
            shape = SegmentedButtonDefaults.itemShape(index, labels.size),
            label = { ClockModeSwitchLabel(label) },
        )
    }
}
