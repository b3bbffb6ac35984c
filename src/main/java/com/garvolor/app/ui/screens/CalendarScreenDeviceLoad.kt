/*
 * Loads device calendar events over a window that covers both anchor and today. For example,
 * anchor 1200 and today 1000 give 993 to 1300.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import com.garvolor.app.data.DeviceCalendar

private class CalendarScreenDeviceLoad(
    private val ctx: Context,
    private val anchor: Long,
    private val today: Long
) {
    suspend operator fun invoke() = DeviceCalendar.load(
        ctx, minOf(anchor - 45, today - 7), maxOf(anchor + 100, today + 100)
    )
}
