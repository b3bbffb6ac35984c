/*
 * Reads the phone's own calendars (CalendarContract.Instances, READ_CALENDAR) as read-only
 * DeviceEvents for the calendar views. All-day instances are stored by the provider in UTC, so
 * their days are taken in UTC; timed ones in the system zone.
 */
package com.garvolor.app.data

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset

/** One instance of a phone-calendar event; times in epoch ms, [color] ARGB. */
data class DeviceEvent(
    val id: Long,
    val title: String,
    val startMs: Long,
    val endMs: Long,
    val allDay: Boolean,
    val color: Int,
    val location: String,
    val calendar: String,
)

object DeviceCalendar {
    fun permitted(ctx: Context): Boolean =
        ctx.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED

    /** Instances overlapping the epoch days [fromDay]..[toDay]; empty without the permission. */
    fun eventsBetween(ctx: Context, fromDay: Long, toDay: Long): List<DeviceEvent> {
        if (!permitted(ctx)) return emptyList()
        val zone = ZoneId.systemDefault()
        val uri = CalendarContract.Instances.CONTENT_URI.buildUpon().also {
            ContentUris.appendId(it, LocalDate.ofEpochDay(fromDay - 1).atStartOfDay(zone).toInstant().toEpochMilli())
            ContentUris.appendId(it, LocalDate.ofEpochDay(toDay + 2).atStartOfDay(zone).toInstant().toEpochMilli())
        }.build()
        val cols = arrayOf(
            CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END, CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.DISPLAY_COLOR,
            CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.CALENDAR_DISPLAY_NAME,
        )
        val out = ArrayList<DeviceEvent>()
        ctx.contentResolver.query(uri, cols, null, null, CalendarContract.Instances.BEGIN)?.use { c ->
            while (c.moveToNext()) {
                val start = c.getLong(2)
                out += DeviceEvent(
                    id = c.getLong(0), title = c.getString(1).orEmpty(), startMs = start,
                    endMs = if (c.isNull(3)) start else maxOf(c.getLong(3), start), allDay = c.getInt(4) != 0,
                    color = c.getInt(5), location = c.getString(6).orEmpty(), calendar = c.getString(7).orEmpty(),
                )
            }
        }
        return out.filter { days(it).let { d -> d.last >= fromDay && d.first <= toDay } }
    }

    /** Epoch days the instance covers; an end exactly at midnight does not reach the next day. */
    fun days(e: DeviceEvent): LongRange {
        val zone = if (e.allDay) ZoneOffset.UTC else ZoneId.systemDefault()
        val first = dayOf(e.startMs, zone)
        return first..maxOf(first, dayOf(maxOf(e.endMs - 1, e.startMs), zone))
    }

    fun dayOf(ms: Long): Long = dayOf(ms, ZoneId.systemDefault())

    private fun dayOf(ms: Long, zone: ZoneId): Long = Instant.ofEpochMilli(ms).atZone(zone).toLocalDate().toEpochDay()

    /** Minutes since local midnight. */
    fun minuteOf(ms: Long): Int = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalTime().let { it.hour * 60 + it.minute }
}
