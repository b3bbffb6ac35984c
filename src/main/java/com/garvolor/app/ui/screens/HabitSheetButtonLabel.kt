/*
 * Picks the habit sheet's confirm-button text: "Add habit" when no habit is being edited,
 * otherwise "Save".
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garvolor.app.data.Habit

class HabitSheetButtonLabel(
    private val editing: Habit?,
) {
    @Composable
    fun RowScope.Label() {
        Text(if (editing == null) "Add habit" else "Save")
    }
}
