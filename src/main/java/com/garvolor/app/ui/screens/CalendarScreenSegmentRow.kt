/*
 * Draws one single-choice segmented button for each CalView entry. The shared state decides which
 * button is selected and receives the view the user clicks.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class CalendarScreenSegmentRow(
    private val viewState: MutableState<CalView>
) {
    @Composable
    operator fun invoke(segmentedRow: SingleChoiceSegmentedButtonRowScope) {
        val segments = CalView.entries
        segments.forEachIndexed { i, v ->
            segmentedRow.SegmentedButton(
                selected = viewState.value == v, onClick = {
                    viewState.value = v
                },
                shape = SegmentedButtonDefaults.itemShape(i, segments.size),
                label = { Text(v.label, maxLines = 1) }
            )
        }
    }
}
