/*
 * Renders the three-way priority selector inside a single-choice segmented button row, reading and
 * writing the shared priority index so the caller's state and the highlighted segment always
 * agree.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class PriorityChoiceRow(private val priority: MutableState<Int>) :
    @Composable SingleChoiceSegmentedButtonRowScope.() -> Unit {
    @Composable
    override fun invoke(`$this$SingleChoiceSegmentedButtonRow`: SingleChoiceSegmentedButtonRowScope) {
        listOf(
            "Low",
            "Normal",
            "High"
        ).forEachIndexed({ i, label ->
            val on = priority.value == i
            `$this$SingleChoiceSegmentedButtonRow`.SegmentedButton(
                selected = on,
                onClick = { priority.value = i },
                shape = SegmentedButtonDefaults.itemShape(index = i, count = 3),
                label = { Text(label) },
            )
        })
    }
}
