/*
 * Renders each Glance widget off-screen from Repo's data and reads the text of every TextView in
 * the view tree it produces. Check circles are tapped the way a launcher would tap them, and the
 * trampoline activity that Glance starts is then created by hand so the action runs. A last test
 * places a real widget through Robolectric's AppWidgetManager, with WorkManager set up, and waits
 * for its text to follow a Repo change. waitFor pumps the main looper in steps so that
 * asynchronous updates can land before each check.
 */
package com.garvolor.app.widget

import android.appwidget.AppWidgetHostView
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import java.util.concurrent.Executors
import android.os.Looper
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.compose
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.data.Alarm
import com.garvolor.app.data.Event
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each widget renders Repo's data; its check circles toggle through the action callbacks. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Today as an epoch day, matching the due and start fields the Repo models take.
     */
    private val today = LocalDate.now().toEpochDay()

    @Before fun start() = restartRepo(fresh = true)

    /**
     * Depth-first, parent before children: the view itself, then each child's subtree in index
     * order.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * compose() suspends, hence runBlocking. The widget is composed at 300x300dp into RemoteViews,
     * then measured and laid out at exactly 900x900 pixels so its list rows bind and take size.
     */
    private fun render(w: GlanceAppWidget): View = runBlocking {
        val rv = w.compose(ctx, size = DpSize(300.dp, 300.dp))
        // Collections (LazyColumn) apply only inside an app-widget host view.
        AppWidgetHostView(ctx).apply {
            // RemoteViews.apply inflates the remote layout into real views, using the host as
            // their parent.
            addView(rv.apply(ctx, this))
            measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
            layout(0, 0, 900, 900)
        }
    }

    private fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun eachWidgetShowsItsData() {
        // The task is ticked right after it is added, so the Tasks widget shows its welcome text
        // and not the task.
        Repo.toggleTask(Repo.addTask("Buy stamps").id)
        Repo.saveAlarm(Alarm(Repo.newAlarmId(), 6, 45, "Gym"))
        Repo.saveHabit(Habit(0, "Stretch"))
        Repo.saveEvent(Event(0, "Dentist", start = today, allDay = true))
        // The order of this list fixes the indices of shown used below.
        val shown = listOf(TasksWidget(), NextAlarmWidget(), ProgressWidget(), QuickActionsWidget(), CalendarWidget(), HabitsWidget())
            .map { texts(render(it)) }
        assertTrue(shown[0].toString(), "Welcome to Cobalt 👋" in shown[0] && "Buy stamps" !in shown[0])
        // The 6:45 alarm may render with or without a leading zero depending on the clock format.
        assertTrue(shown[1].toString(), shown[1].any { "Gym" in it } && ("06:45" in shown[1] || "6:45" in shown[1]))
        val (done, total) = Repo.todayProgress()
        // The percentage uses integer division: 1 of 3 tasks gives 33%. It needs todayProgress to
        // report a total above zero, or the division throws.
        assertTrue(shown[2].toString(), "${done * 100 / total}%" in shown[2] && "$done of $total tasks · 0 focus" in shown[2])
        assertTrue(shown[3].toString(), "+ Task" in shown[3])
        assertTrue(shown[4].toString(), "Dentist" in shown[4])
        assertTrue(shown[5].toString(), "Stretch" in shown[5])
    }

    /** Taps the row's check circle as the launcher would and lets Glance's trampoline run the action. */
    private fun tapCheckCircle(root: View, description: String) {
        // Clicks the parent of the ImageView whose content description matches, which receives the
        // click rather than the image itself.
        val circle = views(root).filterIsInstance<ImageView>().first { it.contentDescription == description }
        (circle.parent as View).performClick()
        // Glance routes the click through an activity start, which Robolectric records on the
        // application instead of launching.
        val trampoline = shadowOf(ctx as android.app.Application).nextStartedActivity
        // Creating that recorded activity runs its onCreate, which is where the action callback
        // runs.
        Robolectric.buildActivity(Class.forName(trampoline.component!!.className) as Class<Activity>, trampoline).create()
    }

    private fun waitFor(done: () -> Boolean) {
        // At most 200 rounds. Each advances the main looper by 50 ms and then sleeps 20 ms of real
        // time so background threads can post, about 10 s of looper time in total before the test
        // fails.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        fail("the widget did not change")
    }

    @Test
    fun checkCirclesToggleTheTaskAndTheHabit() {
        // Overdue, so it is the first row.
        val t = Repo.addTask("Buy stamps", due = today - 1)
        tapCheckCircle(render(TasksWidget()), "Complete")
        waitFor { Repo.task(t.id)!!.done }

        // A habit saved with id 0 comes back with the id Repo gives it, which the wait then uses.
        val h = Repo.saveHabit(Habit(0, "Stretch"))
        tapCheckCircle(render(HabitsWidget()), "Check in")
        waitFor { Repo.habit(h.id)!!.doneOn(today) }
    }

    @Test
    fun aPlacedWidgetFollowsRepoChanges() {
        // Glance runs widget sessions as WorkManager jobs; the app's manifest has no initializer here.
        runCatching { WorkManager.initialize(ctx, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build()) }
        val awm = shadowOf(AppWidgetManager.getInstance(ctx))
        // Registers a widget instance for the receiver, which first shows Glance's default loading
        // layout.
        val id = awm.createWidget(TasksWidgetReceiver::class.java, androidx.glance.appwidget.R.layout.glance_default_loading_layout)
        // Gives the widget a provider and a 300x300 minimum size so the session has something to
        // size the layout from.
        awm.putWidgetInfo(id, AppWidgetProviderInfo().apply {
            provider = ComponentName(ctx, TasksWidgetReceiver::class.java); minWidth = 300; minHeight = 300
        })
        // Open tasks after the fresh restart. The widget's "N to do" line must show this number
        // first.
        val open = Repo.tasks.value.count { !it.done }
        // getViewFor is null until the host has a view, which counts as not shown.
        fun shows(text: String) = awm.getViewFor(id)?.let { text in texts(it) } == true
        waitFor { shows("$open to do") }
        Repo.addTask("Water the plants")
        // One added task must raise the count by exactly one.
        waitFor { shows("${open + 1} to do") }
    }
}
