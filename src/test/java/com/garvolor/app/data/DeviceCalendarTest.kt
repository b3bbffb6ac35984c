/*
 * Checks how DeviceCalendar maps phone calendar events to epoch days and minutes of the day. A
 * timed event from 22:00 to the next local midnight covers only its start day and starts at minute
 * 22 * 60 = 1320. An all-day event stored from UTC midnight for three days covers three days,
 * because the end bound is exclusive.
 */
package com.garvolor.app.data

import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Phone events land on the days they cover: all-day ones in UTC, and a midnight end stays on its day. */
@RunWith(RobolectricTestRunner::class)
class DeviceCalendarTest {
    private val day = LocalDate.of(2026, 3, 10)
    /**
     * Gives local epoch milliseconds for hour h of day d in the system time zone.
     */
    private fun at(d: LocalDate, h: Int) = d.atTime(h, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun daysAndMinutes() {
        val evening = DeviceEvent(1, "Film", at(day, 22), at(day.plusDays(1), 0), false, 0, "", "")
        assertEquals(day.toEpochDay()..day.toEpochDay(), DeviceCalendar.days(evening))
        assertEquals(22 * 60, DeviceCalendar.minuteOf(evening.startMs))
        val utcMidnight = day.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
        // 3 * 86_400_000 ms is three days, and the true flag marks the event as all-day.
        val trip = DeviceEvent(2, "Trip", utcMidnight, utcMidnight + 3 * 86_400_000L, true, 0, "", "")
        assertEquals(day.toEpochDay()..day.toEpochDay() + 2, DeviceCalendar.days(trip))
    }
}
