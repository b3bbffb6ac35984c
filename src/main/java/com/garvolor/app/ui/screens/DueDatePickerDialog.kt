/*
 * Supplies the confirm button for the due date picker; pressing it copies the picked date into the
 * shared due state and closes the picker.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.time.Instant
import java.time.ZoneOffset

internal class DueDatePickerDialog(
    private val dp: DatePickerState,
    private val due: MutableState<Long?>,
    private val hasDue: MutableState<Boolean>,
    private val picking: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        TextButton(
            onClick = { onDateSelected(dp, due, hasDue, picking) }) { Text("OK") }
    }

    companion object {
        /**
         * Only a non-null selection updates due and hasDue; picking is cleared either way, so OK
         * with no date just closes the dialog.
         */
        fun onDateSelected(
            `$dp`: DatePickerState,
            `$due`: MutableState<Long?>,
            `$hasDue`: MutableState<Boolean>,
            `$picking`: MutableState<Boolean>
        ) {
            `$dp`.selectedDateMillis?.let { ms ->
                `$due`.value = Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC)
                    .toLocalDate().toEpochDay()
                `$hasDue`.value = true
            }
            `$picking`.value = false
        }
    }
}
