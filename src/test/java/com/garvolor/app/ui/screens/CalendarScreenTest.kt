/*
 * Drives MainActivity's Calendar tab under Robolectric with Compose test rules. It checks moving
 * between views and months, adding events from the floating button and from an empty week slot,
 * overlapping events, reminders, editing, skipping, ending and deleting repeating events, tasks,
 * sharing, and read-only phone events. Each test starts from a reset Repo with every event and
 * task removed. Many tests then store data through Repo before opening the screen. open builds the
 * activity on its first call and sends later deep links such as "calendar:<epochDay>" or
 * "event:<id>:<day>" to that same activity. Assertions check both the visible text nodes and what
 * Repo holds.
 */
package com.garvolor.app.ui.screens

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import android.text.format.DateFormat
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.MainActivity
import com.garvolor.app.alarm.ReminderReceiver
import com.garvolor.app.alarm.Reminders
import com.garvolor.app.data.Event
import com.garvolor.app.data.Repeat
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import com.garvolor.app.eco.Ecosystem
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The Calendar tab with its event sheet, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class CalendarScreenTest {
    /**
     * An empty rule, because the tests build MainActivity themselves; the rule then finds the
     * Compose content that activity sets.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val ctx: Application = ApplicationProvider.getApplicationContext()
    /**
     * The current date as an epoch day; every day value in these tests is an offset from it, so
     * today + 7 is the same weekday next week.
     */
    private val today = LocalDate.now().toEpochDay()
    /**
     * Null until the first open. Keeping the controller lets later opens reuse the running
     * activity and lets the share test read the activities it started.
     */
    private var activity: ActivityController<MainActivity>? = null

    @Before fun start() {
        // A fresh restart comes first because, per the comment below, it adds sample data; the
        // loops then clear it so tests can use single() and exact lists.
        restartRepo(fresh = true)
        // Without the samples a fresh start adds.
        Repo.events.value.forEach { Repo.deleteEvent(it.id) }
        Repo.tasks.value.forEach { Repo.deleteTask(it.id) }
    }

    /** Starts MainActivity on the Calendar tab, or hands it another deep link. */
    private fun open(dest: String = "calendar") {
        // Copied to a local so the null check smart-casts.
        val running = activity
        if (running == null) {
            // First call: builds the activity with the destination in its launching intent and
            // runs it through setup before anything is asserted.
            activity = Robolectric.buildActivity(MainActivity::class.java,
                Intent(ctx, MainActivity::class.java).putExtra(MainActivity.EXTRA_DEST, dest)).setup()
        } else {
            // Later calls deliver only the destination extra as a new intent to the existing
            // activity, so Repo and UI state carry over within a test.
            running.newIntent(Intent().putExtra(MainActivity.EXTRA_DEST, dest))
        }
        // Lets recomposition after navigation settle before any node is looked up.
        compose.waitForIdle()
    }

    /**
     * Opens on the default "calendar" destination.
     */
    private fun show() = open()

    /**
     * Encodes the epoch day into the deep link, e.g. jumpTo(today + 7) sends "calendar:<today+7>".
     */
    private fun jumpTo(day: Long) = open("calendar:$day")

    private fun text(s: String) = compose.onNodeWithText(s)
    /**
     * Formats an epoch day with a DateTimeFormatter pattern in the default locale, e.g. "EEEE d
     * MMMM" gives the weekday, day and month that begin a day cell's content description.
     */
    private fun fmt(day: Long, pattern: String) = LocalDate.ofEpochDay(day).format(DateTimeFormatter.ofPattern(pattern))

    @Test
    fun switchesViewsMovesMonthsAndOpensADay() {
        // Home's week strip jumps to its day on the Calendar tab.
        open("home")
        // weekStartOf uses the settings' first weekday, so this is the first day shown on Home's
        // week strip.
        val weekStart = weekStartOf(LocalDate.now(), Repo.settings.value.weekStart).toEpochDay()
        // Picks a day in the same strip that is not today. This is tomorrow, unless today is the
        // strip's last day (weekStart + 6); in that case it is the strip's first day.
        val other = if (today == weekStart + 6) weekStart else today + 1
        val date = LocalDate.ofEpochDay(other)
        // Matches the cell by its day number and its narrow weekday letter together, since a bare
        // number could also match other clickable text.
        compose.onNode(hasClickAction() and hasText(date.dayOfMonth.toString())
            and hasText(date.dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault()))).performClick()
        compose.waitForIdle()
        // dayTitle(other, today) is the title the Calendar tab shows for that day relative to
        // today.
        text(dayTitle(other, today)).assertExists()
        // Returns to today so the month grid shows the current month before swiping.
        jumpTo(today)
        val now = LocalDate.now()
        // The current month's full name confirms the grid is on this month.
        text(fmt(today, "MMMM")).assertExists()
        // Swipe the month grid to the next month, then back.
        val cell = compose.onNodeWithContentDescription(fmt(today, "EEEE d MMMM") + ",", substring = true)
            .fetchSemanticsNode().boundsInRoot
        // The root's width in pixels sets where each swipe starts and ends.
        val width = compose.onRoot().fetchSemanticsNode().size.width.toFloat()
        // A 200 ms horizontal swipe at the height of today's cell, so it runs across the grid.
        // Moving from 0.9 to 0.1 of the width goes forward a month; moving the other way goes
        // back.
        fun swipeAcross(from: Float, to: Float) {
            compose.onRoot().performTouchInput { swipe(Offset(from, cell.center.y), Offset(to, cell.center.y), 200) }
            compose.waitForIdle()
        }
        swipeAcross(width * 0.9f, width * 0.1f)
        text(now.plusMonths(1).format(DateTimeFormatter.ofPattern("MMMM"))).assertExists()
        swipeAcross(width * 0.1f, width * 0.9f)
        text(now.format(DateTimeFormatter.ofPattern("MMMM"))).assertExists()

        // Tap a day: selected; tap it again: its Day view.
        val day = today + 1
        // The content description begins with the full day text and a comma; the substring match
        // ignores whatever follows.
        val dayCell = compose.onNodeWithContentDescription(fmt(day, "EEEE d MMMM") + ",", substring = true)
        // The first tap only selects the day: "Today" remains and the day's full title is not yet
        // shown.
        dayCell.performClick(); compose.waitForIdle()
        text("Today").assertExists()
        text(fmt(day, "EEEE d, yyyy")).assertDoesNotExist()
        // A second tap on the selected day opens its Day view, titled in the "EEEE d, yyyy" form.
        dayCell.performClick(); compose.waitForIdle()
        text(fmt(day, "EEEE d, yyyy")).assertExists()

        // Each view is recognised by text only it shows: "Show more" in Agenda, the day's short
        // weekday in Week, and the selected day's title back in Month.
        text("Agenda").performClick(); compose.waitForIdle()
        text("Show more").assertExists()
        text("Week").performClick(); compose.waitForIdle()
        text(fmt(day, "EEE")).assertExists()
        text("Month").performClick(); compose.waitForIdle()
        text(dayTitle(day, today)).assertExists()
    }

    @Test
    fun addsFromTheFabAndFromAnEmptyWeekSlot() {
        show()
        // Searched in the unmerged tree so the button's own label node is matched on its own.
        compose.onNodeWithText("Event", useUnmergedTree = true).performClick(); compose.waitForIdle()
        text("New event").assertExists()
        text("Title").performTextInput("Standup")
        text("Create").performScrollTo().performClick(); compose.waitForIdle()
        // single() holds because setup removed every event; a new event from the button defaults
        // to today.
        val standup = Repo.events.value.single()
        assertEquals("Standup" to today, standup.title to standup.start)
        text("New event").assertDoesNotExist()
        text("Standup").assertExists()

        // An empty 10:00 slot of next week's first column opens the sheet at that time.
        jumpTo(today + 7)
        text("Week").performClick(); compose.waitForIdle()
        // Hour labels follow the device's 12/24-hour setting. In 12-hour form the label is hm's
        // text with ":00" removed.
        val use24 = DateFormat.is24HourFormat(ctx)
        val label = compose.onNodeWithText(Reminders.hm(600, use24).let { if (use24) it else it.replace(":00", "") })
            .fetchSemanticsNode().boundsInRoot
        // The gap between the tops of the 10:00 (600 minutes) and 11:00 (660 minutes) labels is
        // the height of one hour in pixels.
        val hour = compose.onNodeWithText(Reminders.hm(660, use24).let { if (use24) it else it.replace(":00", "") })
            .fetchSemanticsNode().boundsInRoot.top - label.top
        // Labels sit 7dp above their hour line: a quarter hour below the label's top is 10:0x.
        compose.onRoot().performTouchInput { click(Offset(label.right + 20f, label.top + hour / 4)) }
        // The slot tap opens the new-event sheet at that time.
        compose.waitForIdle()
        text("Title").performTextInput("Review")
        text("Create").performScrollTo().performClick(); compose.waitForIdle()
        // Matched by title because "Standup" is also stored.
        val review = Repo.events.value.single { it.title == "Review" }
        // The first column of next week's grid is the week start of today + 7.
        val weekStart = weekStartOf(LocalDate.ofEpochDay(today + 7), Repo.settings.value.weekStart).toEpochDay()
        // The sheet from the slot gives a one-hour event from 600 to 660 minutes on that day.
        assertEquals(listOf(weekStart, 600L, 660L), listOf(review.start, review.sMin.toLong(), review.eMin.toLong()))
        text("Review").assertExists()
        // "Notify me" is on for a new event: Reminders has it due ten minutes before.
        assertEquals(listOf(10), review.remind)
        // atMs turns a day and a minute into epoch milliseconds; ten minutes earlier is 10 *
        // 60_000 ms less. It is the only due time for "Review" across the whole range.
        assertEquals(
            listOf(Ecosystem.atMs(weekStart, 600) - 10 * 60_000L),
            Reminders.dueBetween(0, Long.MAX_VALUE, true).filter { it.title == "Review" }.map { it.at },
        )

        // The event shows on its day in the Day, Month and Agenda views.
        jumpTo(weekStart)
        // The jump lands in the Day view, shown by the full date title.
        text(fmt(weekStart, "EEEE d, yyyy")).assertExists()
        text("Review").assertExists()
        text("Month").performClick(); compose.waitForIdle()
        text("Review").assertExists()
        text("Agenda").performClick(); compose.waitForIdle()
        text("Review").assertExists()
    }

    @Test
    fun overlappingEventsSitSideBySide() {
        // Gym runs 10:00–11:00 and Call 10:30–11:30, so they overlap by half an hour.
        Repo.saveEvent(Event(0, "Gym", start = today, sMin = 600, eMin = 660))
        Repo.saveEvent(Event(0, "Call", start = today, sMin = 630, eMin = 690))
        show()
        text("Day").performClick(); compose.waitForIdle()
        val gym = text("Gym").fetchSemanticsNode().boundsInRoot
        val call = text("Call").fetchSemanticsNode().boundsInRoot
        // Side by side means Gym's right edge meets Call's left edge within one pixel.
        assertEquals(gym.right, call.left, 1f)
    }

    @Test
    fun eventReminderShowsWhenItsAlarmFires() {
        // Current minute of the day, e.g. 14:05 gives 845.
        val now = LocalTime.now().let { it.hour * 60 + it.minute }
        // The end is capped at 1440 (midnight) so a late start stays within the day. remind =
        // listOf(0) asks for a reminder at the start.
        Repo.saveEvent(Event(0, "Call mum", start = today, sMin = now, eMin = minOf(now + 30, 1440), remind = listOf(0)))
        // Calls the receiver directly, as a fired alarm would, with EXTRA_AT set one millisecond
        // before the event's start.
        ReminderReceiver().onReceive(ctx, Intent().putExtra(Reminders.EXTRA_AT, Ecosystem.atMs(today, now) - 1))
        // Exactly one notification is posted; "android.title" is the key Notification uses for its
        // title.
        val posted = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Call mum", posted.extras.getString("android.title"))
    }

    @Test
    fun endBeforeStartIsSavedAsStart() {
        // An end two days before the start is stored as the start day itself.
        assertEquals(today, Repo.saveEvent(Event(0, "Trip", start = today, end = today - 2)).end)
    }

    @Test
    fun editsSkipsEndsAndDeletes() {
        // Weekly from today, 18:00–19:00 (1080–1140 minutes); the returned copy supplies the id
        // used below.
        val yoga = Repo.saveEvent(Event(0, "Yoga", start = today, sMin = 1080, eMin = 1140, repeat = Repeat.Weekly))
        Repo.saveEvent(Event(0, "Dentist", start = today + 2))
        show()
        // Next week's occurrence shows on today + 7.
        jumpTo(today + 7)
        text("Yoga").performClick(); compose.waitForIdle()
        text("Edit").assertExists()
        // The text field currently holding "Yoga" is the title field.
        compose.onNode(hasSetTextAction() and hasText("Yoga")).performTextReplacement("Yoga class")
        text("Save").performScrollTo().performClick(); compose.waitForIdle()
        // Saving from an occurrence renames the whole series: one repeating event with the same
        // id.
        assertEquals(listOf(yoga.id to "Yoga class"), Repo.events.value.filter { it.repeats }.map { it.id to it.title })

        // Skip this week's occurrence, opened by its link: only that day loses it.
        open("event:${yoga.id}:${today + 7}")
        // The link names the occurrence's day, so the delete choices refer to today + 7.
        text("Delete").performScrollTo().performClick(); compose.waitForIdle()
        // The option text is "Only " followed by fmtDay of the occurrence.
        text("Only " + fmtDay(today + 7)).performClick(); compose.waitForIdle()
        // That day now shows nothing.
        text("Nothing scheduled").assertExists()
        jumpTo(today + 14)
        // End the series before the occurrence two weeks on.
        text("Yoga class").performClick(); compose.waitForIdle()
        text("Delete").performScrollTo().performClick(); compose.waitForIdle()
        // "This and following" ends the series before this day.
        text("This and following").performClick(); compose.waitForIdle()
        text("Nothing scheduled").assertExists()
        jumpTo(today)
        // Today's first occurrence is still there.
        text("Yoga class").assertExists()
        // skip holds only the skipped day, and until is the day before the occurrence two weeks
        // on: today + 13.
        assertEquals(setOf(today + 7) to today + 13, Repo.event(yoga.id)!!.let { it.skip to it.until })

        // A one-off event is deleted straight away.
        jumpTo(today + 2)
        // A one-off event shows no choice of scope; Delete removes it at once.
        text("Dentist").performClick(); compose.waitForIdle()
        text("Delete").performScrollTo().performClick(); compose.waitForIdle()
        text("Nothing scheduled").assertExists()
        // Only the Yoga series remains.
        assertEquals(listOf(yoga.id), Repo.events.value.map { it.id })
    }

    @Test
    fun taskShowsOnItsDueDayAndOneAddedHereGetsTheSelectedDay() {
        // A task due three days from now.
        Repo.addTask("Pay rent", due = today + 3)
        show()
        jumpTo(today + 3)
        text("Pay rent").assertExists()
        // The "Add task" description opens the form; the form's submit button has the same text,
        // found below with onNodeWithText.
        compose.onNodeWithContentDescription("Add task").performClick(); compose.waitForIdle()
        text("Title").performTextInput("Pay bills")
        text("Add task").performScrollTo().performClick(); compose.waitForIdle()
        // A task added here takes the selected day, today + 3, as its due day.
        assertEquals(today + 3, Repo.tasks.value.single { it.title == "Pay bills" }.dueDay)
        text("Pay bills").assertExists()
    }

    @Test
    fun sharesToTheAppsThatTakeEvents() {
        // Tomorrow 12:00–14:00 (720–840 minutes), so start is atMs(today + 1, 720).
        val e = Repo.saveEvent(Event(0, "Picnic", start = today + 1, sMin = 720, eMin = 840, location = "Park"))
        // Registers one activity for ACTION_SEND_EVENT in each of the two packages, so the share
        // list offers both.
        for (pkg in listOf(Ecosystem.PKG_SONAR, Ecosystem.PKG_RIPPLE)) {
            // Each package's activity is registered for the send-event intent limited to that
            // package.
            shadowOf(ctx.packageManager).addResolveInfoForIntent(
                Intent(Ecosystem.ACTION_SEND_EVENT).setPackage(pkg),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Compose" } })
        }
        open("event:${e.id}:${today + 1}")
        compose.onNodeWithContentDescription("Share").performClick(); compose.waitForIdle()
        text("Ripple").assertExists()
        text("Sonar").performClick(); compose.waitForIdle()
        // The intent started when the first package is chosen in the share list.
        val sent = shadowOf(activity!!.get()).nextStartedActivity
        // The send intent targets that package and carries the title and a "ref" built from the
        // event's id.
        assertEquals(listOf(Ecosystem.ACTION_SEND_EVENT, Ecosystem.PKG_SONAR, "Picnic", "cobalt:event:${e.id}"),
            listOf(sent.action, sent.`package`, sent.getStringExtra("title"), sent.getStringExtra("ref")))
        // start is the event's start in epoch milliseconds.
        assertEquals(Ecosystem.atMs(today + 1, 720), sent.getLongExtra("start", 0))
    }

    /** The phone's calendar provider, holding one event tomorrow 10:00-11:00. */
    class PhoneCalendar : ContentProvider() {
        /**
         * Registers a provider that keeps no state of its own.
         */
        override fun onCreate() = true
        /**
         * Ignores uri, selection and sort and returns one row for whatever projection is asked
         * for.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            // Tomorrow at 10:00 in the default zone, as epoch milliseconds.
            val begin = LocalDate.now().plusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            // The eight values are placed by position, so they line up only with an eight-column
            // projection in the matching order. The end is one hour after the begin (3_600_000
            // ms).
            return MatrixCursor(projection).apply { addRow(arrayOf(7L, "Flight", begin, begin + 3_600_000L, 0, 0xFF2E7D32.toInt(), "Airport", "Work")) }
        }
        /**
         * Writes and type lookups do nothing, so the provider can only be read.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun phoneEventsShowReadOnlyWithTheSettingOnAndPermission() {
        // Registers the provider under CalendarContract.AUTHORITY so calendar queries reach it.
        Robolectric.setupContentProvider(PhoneCalendar::class.java, CalendarContract.AUTHORITY)
        // Granting the permission leaves the setting as the only thing that keeps the event
        // hidden.
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_CALENDAR)
        show()
        jumpTo(today + 1)
        // Hidden while the setting is off, even with the permission.
        text("Flight").assertDoesNotExist()
        Repo.setDeviceCalendars(true)
        // Waits up to five seconds, because the event appears only after the setting change is
        // picked up.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Flight").fetchSemanticsNodes().isNotEmpty() }
        text("Flight").performClick(); compose.waitForIdle()
        // Tapping it shows a read-only message instead of the edit sheet.
        compose.onNodeWithText("Phone calendar events are read-only", substring = true).assertExists()
        text("Close").performClick(); compose.waitForIdle()
        // Viewing the phone event did not copy it into the app's own events.
        assertEquals(emptyList<Event>(), Repo.events.value)
    }
}
