/*
 * Renders the label of the single-occurrence delete button, formatting the occurrence day with
 * fmtDay.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class OnlyOccurrenceLabel(
    private val occ: Long,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(text = "Only ${fmtDay(occ)}")
    }
}
