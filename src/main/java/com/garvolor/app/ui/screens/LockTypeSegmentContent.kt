/*
 * Draws a full-width row of segmented buttons, one per LockType entry, and selects the one equal
 * to mode.lock. A tap hands the caller a copy of the mode with only lock replaced, so the caller
 * must feed that mode back in before the selection changes.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garvolor.app.focus.FocusMode
import com.garvolor.app.focus.LockType

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LockTypeSegment(mode: FocusMode, onChange: (FocusMode) -> Unit) {
    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
        // The index i sets each button's position shape, and the item count given to itemShape is
        // fixed at 2.
        LockType.entries.forEachIndexed { i, lt ->
            SegmentedButton(
                selected = mode.lock == lt,
                onClick = { onChange(mode.copy(lock = lt)) },
                shape = SegmentedButtonDefaults.itemShape(i, 2),
                icon = {},
                label = lockTypeLabel(lt)
            )
        }
    }
}
