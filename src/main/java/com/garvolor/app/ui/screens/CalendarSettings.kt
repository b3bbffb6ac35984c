/*
 * Builds the calendar settings block: a "Week starts on" heading in bodyLarge, the WeekStartRow
 * selector in a full-width segmented row, and a switch for phone calendars. The switch reads
 * deviceCalendars from settingsDelegate. Its changes go to setDeviceCalendars with the context and
 * calPermission this object holds.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garvolor.app.data.DeviceCalendar
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Settings

internal class CalendarSettings(
    private val context: Context,
    private val calPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val settingsDelegate: State<Settings>
) {
    companion object {
        /**
         * Turning off always stores false. Turning on stores true only if
         * DeviceCalendar.permitted(context) is true; otherwise the READ_CALENDAR permission name
         * goes to calPermission.launch and nothing is stored.
         */
        private fun setDeviceCalendars(
            context: Context,
            calPermission: ManagedActivityResultLauncher<String, Boolean>,
            enabled: Boolean
        ) {
            if (!enabled) {
                Repo.setDeviceCalendars(false)
            } else if (DeviceCalendar.permitted(context)) {
                Repo.setDeviceCalendars(true)
            } else {
                calPermission.launch("android.permission.READ_CALENDAR")
            }
        }
    }

    @Composable
    operator fun invoke() {
        Text("Week starts on", style = MaterialTheme.typography.bodyLarge)

        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            WeekStartRow(settingsDelegate)(this)
        }
        val value = this.settingsDelegate.value.deviceCalendars

        // Rebuilt when context or calPermission changes, since the lambda captures both.
        val run = remember(context, calPermission) {
            { enabled: Boolean -> setDeviceCalendars(context, calPermission, enabled) }
        }

        ToggleRow(
            title = "Show phone calendars",
            description = "Read-only. Events from your other calendar apps appear next to Cobalt's",
            checked = value,
            onCheckedChange = run,
        )
    }
}
