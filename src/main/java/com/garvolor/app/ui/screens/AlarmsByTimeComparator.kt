/*
 * Sorts alarms by minutes since midnight, ignoring everything else.
 */
package com.garvolor.app.ui.screens

import com.garvolor.app.data.Alarm
import java.util.Comparator

// Orders alarms by their time of day in minutes since midnight.
class AlarmsByTimeComparator<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T,
    ): Int {
        // Both casts throw ClassCastException if an element is not an Alarm.
        val alarm = o1 as Alarm
        val other = o2 as Alarm
        // For example, 7:30 gives 450 and 19:05 gives 1145, so 7:30 sorts first; equal times
        // compare as 0.
        return compareValues(alarm.hour * 60 + alarm.minute, other.hour * 60 + other.minute)
    }
}
