/*
 * Builds per-day calendar buckets from app events, tasks that have a due day, and device events,
 * keeping only days inside the inclusive range from..to. Days are Long day numbers and times are
 * minutes of the day, from 0 to 1440. Each bucket is sorted with all-day items first, then by
 * start minute, done flag and title. layoutLanes then takes one day's items and gives each timed
 * item a lane and its cluster's lane count, and weekStartOf finds the first day of a date's week.
 */
package com.garvolor.app.ui.screens

import androidx.compose.ui.graphics.Color
import com.garvolor.app.data.DeviceCalendar
import com.garvolor.app.data.DeviceEvent
import com.garvolor.app.data.Event
import com.garvolor.app.data.Task
import com.garvolor.app.data.eventColors
import java.time.LocalDate
import kotlin.math.max
import kotlin.math.min

/** Merges events, tasks with due dates and device calendar events into sorted day buckets. */
fun buildCalendar(
    from: Long, to: Long, events: List<Event>, tasks: List<Task>,
    device: List<DeviceEvent>, eventDefaultColor: Color, taskColor: Color,
): Map<Long, List<CalItem>> {
    val out = HashMap<Long, MutableList<CalItem>>()
    fun add(d: Long, item: CalItem) {
        // Days outside the range are dropped, so the result only has keys for days that got at
        // least one item.
        if (d < from || d > to) return
        out.getOrPut(d) { ArrayList() }.add(item)
    }
    for (e in events) {
        val c = eventColor(e.color, eventDefaultColor)
        for (occ in e.occurrences(from, to)) {
            val span = e.length
            // An event with length 2 yields three pieces, i = 0..2, tagged "Day 1 of 3" to "Day 3
            // of 3".
            for (i in 0..span) {
                val d = occ + i
                if (d < from || d > to) continue
                val tag = if (span > 0) "Day ${i + 1} of ${span + 1}" else ""
                val type = if (e.isReminder) CalItem.Type.Reminder else CalItem.Type.Event
                val ci = when {
                    // A reminder is always a 30-minute block, capped at midnight (1440), whatever
                    // the event's length.
                    e.isReminder -> CalItem("e${e.id}_$occ", e.title, c, type, false, e.sMin, minOf(1440, e.sMin + 30), e, occ)
                    e.allDay -> CalItem("e${e.id}_${occ}_$i", e.title, c, type, true, event = e, refDay = occ, subtitle = tag)
                    // A single-day event lasts at least 15 minutes, so sMin 600 with eMin 600 ends
                    // at 615.
                    span == 0L -> CalItem("e${e.id}_$occ", e.title, c, type, false, e.sMin, max(e.eMin, e.sMin + 15), e, occ)
                    // In a multi-day timed event, the first day runs from the start to midnight
                    // and the last day from midnight to the end. Days in between are shown as
                    // all-day.
                    i == 0L -> CalItem("e${e.id}_${occ}_0", e.title, c, type, false, e.sMin, 1440, e, occ, subtitle = tag)
                    i == span -> CalItem("e${e.id}_${occ}_$i", e.title, c, type, false, 0, max(e.eMin, 15), e, occ, subtitle = tag)
                    else -> CalItem("e${e.id}_${occ}_$i", e.title, c, type, true, event = e, refDay = occ, subtitle = tag)
                }
                add(d, ci)
            }
        }
    }
    for (t in tasks) {
        val d = t.dueDay ?: continue
        val m = t.dueMin
        // A task with a due minute becomes a 30-minute block capped at 1440, so m = 1430 ends at
        // 1440. Without a due minute it is all-day.
        val ci = if (m != null) CalItem("t${t.id}", t.title, taskColor, CalItem.Type.Task, false, m, min(1440, m + 30), refDay = d, task = t)
                 else CalItem("t${t.id}", t.title, taskColor, CalItem.Type.Task, true, refDay = d, task = t)
        add(d, ci)
    }
    for (de in device) {
        val span = DeviceCalendar.days(de)
        for (d in span.first..span.last) {
            val first = d == span.first
            val last = d == span.last
            val ci = when {
                // ORing in 0xFF000000 forces full alpha on the device colour.
                de.allDay -> CalItem("d${de.id}_${de.startMs}_$d", de.title, Color(de.color or 0xFF000000.toInt()), CalItem.Type.Device,
                    true, refDay = d, device = de)
                else -> {
                    val startMin = if (first) DeviceCalendar.minuteOf(de.startMs) else 0
                    // The last day ends at the event's end (at least 15 minutes long); other days run to midnight.
                    val endMin = if (last) {
                        var endOfDay = DeviceCalendar.minuteOf(de.endMs)
                        // An end at exactly midnight on a later day would give a zero-length last
                        // slice, so it counts as the full day instead.
                        if (endOfDay == 0 && !first) endOfDay = 1440
                        max(endOfDay, (if (first) DeviceCalendar.minuteOf(de.startMs) else 0) + 15)
                    } else 1440
                    CalItem("d${de.id}_${de.startMs}_$d", de.title, Color(de.color or 0xFF000000.toInt()), CalItem.Type.Device,
                        !first && !last, startMin, endMin, refDay = d, device = de)
                }
            }
            add(d, ci)
        }
    }
    // False sorts before true, so the key !allDay puts all-day items first.
    out.values.forEach { it.sortWith(compareBy<CalItem>({ !it.allDay }, { it.sMin }, { it.done }, { it.title.lowercase() })) }
    return out
}

/**
 * An out-of-range code, or an entry whose colour value is 0, falls back to the default colour.
 */
fun eventColor(code: Int, defaultColor: Color): Color =
    eventColors.getOrNull(code)?.second?.takeIf { it != 0L }?.let { Color(it) } ?: defaultColor

/** Assign overlapping timed events to side-by-side lanes (classic calendar sweep). */
fun layoutLanes(items: List<CalItem>): List<Triple<CalItem, Int, Int>> {
    // Items are sorted by start, and on equal starts the longer one comes first.
    val timed = items.filter { !it.allDay }.sortedWith(compareBy({ it.sMin }, { -it.eMin }))
    val out = ArrayList<Triple<CalItem, Int, Int>>()
    val cluster = ArrayList<Pair<CalItem, Int>>()
    val laneEnd = ArrayList<Int>()
    var maxEnd = -1
    // Each item in the cluster is emitted with its lane and the cluster's total lane count n. The
    // cluster's state is then reset.
    fun flush() {
        val n = laneEnd.size
        for (la in cluster) out.add(Triple(la.first, la.second, n))
        cluster.clear(); laneEnd.clear(); maxEnd = -1
    }
    for (it in timed) {
        // Example: A runs 540–600, B 570–630 and C 600–660. A takes lane 0 and B lane 1. C starts
        // at 600, before maxEnd 630, so it stays in the cluster and reuses lane 0. All three
        // report n = 2.
        if (cluster.isNotEmpty() && it.sMin >= maxEnd) flush()
        // find the first lane whose last end is not after this start
        var lane = -1
        for (i in laneEnd.indices) if (laneEnd[i] <= it.sMin) { lane = i; break }
        if (lane < 0) { laneEnd.add(it.eMin); lane = laneEnd.size - 1 } else laneEnd[lane] = it.eMin
        cluster.add(Pair(it, lane))
        maxEnd = max(maxEnd, it.eMin)
    }
    flush()
    return out
}

fun weekStartOf(d: LocalDate, wsi: Int): LocalDate {
    // wsi uses DayOfWeek numbering, where Monday is 1 and Sunday is 7. A Wednesday (3) with wsi 1
    // gives diff 2, which is Monday. With wsi 7 it gives diff 3, which is Sunday.
    val diff = ((d.dayOfWeek.value - wsi) + 7) % 7
    return d.minusDays(diff.toLong())
}

/**
 * One entry of a calendar day: an event occurrence (or one day of a multi-day event), a task with
 * a due day, or a phone-calendar event. [refDay] is the occurrence day of an event and the day of
 * a task or phone event; [sMin]/[eMin] are minutes of that day.
 */
data class CalItem(
    val key: String,
    val title: String,
    val color: Color,
    val type: Type = Type.Event,
    val allDay: Boolean = true,
    val sMin: Int = 0,
    val eMin: Int = 1440,
    val event: Event? = null,
    val refDay: Long = 0L,
    val subtitle: String = "",
    val task: Task? = null,
    val device: DeviceEvent? = null,
) {
    enum class Type { Event, Reminder, Task, Device }

    val done: Boolean get() = task?.done == true
}
