/*
 * Draws the two buttons of a single-choice segmented row that switch one shared Boolean between
 * daily (false) and weekly (true). Both buttons derive their selection from the same MutableState,
 * so exactly one is selected at a time. A click on either writes the state and recomposes both.
 * The caller passes in the SingleChoiceSegmentedButtonRowScope these buttons must be placed in.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SegmentedChoiceContent(
    private val weekly: MutableState<Boolean>,
    ) {
    @Composable
    operator fun invoke(scope: SingleChoiceSegmentedButtonRowScope) {
                  // The index and count choose each segment's corner shape, here the first of two.
                  scope.SegmentedButton(
                    selected = !weekly.value,
                    onClick = { weekly.value = false },
                    shape = SegmentedButtonDefaults.itemShape(index = 0, count = 2),
                    label = { Text("Daily") },
                  )
                  scope.SegmentedButton(
                    selected = weekly.value,
                    onClick = { weekly.value = true },
                    shape = SegmentedButtonDefaults.itemShape(index = 1, count = 2),
                    label = { Text("Weekly") },
                  )
    }
}
