/*
 * Serialises each model to JSON, parses the text back with a new JSONObject and compares by
 * data-class equality. Any field that toJson drops or fromJson misreads therefore fails the
 * assert. The event test also feeds out-of-range values to show that fromJson clamps them.
 */
package com.garvolor.app.data

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's storage rests on these round trips: every field must survive toJson/fromJson. */
@RunWith(RobolectricTestRunner::class)
class ModelJsonTest {
    @Test
    fun taskKeepsEveryField() {
        val t = Task(
            id = 7, title = "Pay rent", note = "n", priority = 2, dueDay = 20000, done = true,
            createdAt = 1000, doneAt = 2000, repeat = Repeat.Custom, repeatDays = setOf(1, 3),
            dueMin = 19 * 60, updatedAt = 3000, tags = listOf("home"),
            subs = listOf(Sub("a", true)), project = "Flat"
        )
        // Going through toString and back, rather than reusing the object, catches values that
        // would only survive in memory.
        assertEquals(t, Task.fromJson(JSONObject(t.toJson().toString())))
    }

    @Test
    fun eventKeepsEveryFieldAndClampsItsEnd() {
        val e = Event(
            id = 3, title = "Standup", note = "n", kind = Event.Kind.Reminder, start = 20000, end = 20001,
            allDay = false, sMin = 540, eMin = 555, repeat = Repeat.Weekly, repeatDays = setOf(2),
            until = 20100, skip = setOf(20007L), color = 2, remind = listOf(5, 60), location = "Room 1",
            updatedAt = 99
        )
        assertEquals(e, Event.fromJson(JSONObject(e.toJson().toString())))
        // The end day 19990 is before the start day 20000, and color 99 lies past the last index
        // of eventColors.
        val back = JSONObject(e.toJson().toString()).put("end", 19990).put("color", 99)
        val read = Event.fromJson(back)
        // fromJson raises an end before the start up to the start day.
        assertEquals(e.start, read.end)
        // An out-of-range color is clamped to the last index of eventColors.
        assertEquals(eventColors.size - 1, read.color)
    }
}
