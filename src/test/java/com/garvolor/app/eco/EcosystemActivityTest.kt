/*
 * Launches EcosystemActivity the way another app's intent reaches it: the intent is resolved
 * through the manifest and checked as exported, then Robolectric builds and sets up the activity.
 * Each test drives the Compose sheet by its text. It then reads the result code and the "id" extra
 * and, for focus and open, the MainActivity intent carrying EXTRA_DEST. Every task and event is
 * deleted first, so single() on Repo's lists sees only what the activity saved.
 */
package com.garvolor.app.eco

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.garvolor.app.MainActivity
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The automation intents, through EcosystemActivity as Android starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h1400dp")
class EcosystemActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val tomorrow = LocalDate.now().plusDays(1)

    @Before fun start() {
        restartRepo(fresh = true)
        // Deletes every task and event a fresh restart brought in, so the counts checked later
        // depend only on these tests.
        Repo.tasks.value.forEach { Repo.deleteTask(it.id) }
        Repo.events.value.forEach { Repo.deleteEvent(it.id) }
    }

    private fun launch(action: String, extras: Intent.() -> Unit): ActivityController<EcosystemActivity> {
        // Resolved through the manifest, as another app's intent is.
        val intent = Intent(action).apply(extras)
        // resolveActivity returns null if no manifest entry matches the action, and the !! makes
        // that fail the test.
        val info = ctx.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertTrue(info.exported)
        // Naming the resolved class turns the implicit intent into an explicit one for
        // buildActivity.
        intent.setClassName(info.packageName, info.name)
        val controller = Robolectric.buildActivity(EcosystemActivity::class.java, intent).setup()
        // Lets Compose settle so the sheet exists before any onNodeWithText lookup.
        compose.waitForIdle()
        return controller
    }

    private fun ms(day: LocalDate, hour: Int, minute: Int) =
        day.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun resultId(activity: Activity): Long {
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The saved item's id comes back as a Long extra, with 0 when it is absent.
        return shadowOf(activity).resultIntent.getLongExtra("id", 0)
    }

    @Test
    fun addTaskOpensThePrefilledSheetAndAnswersWithTheSavedId() {
        // The due time is 09:30 tomorrow as local milliseconds, which should become dueMin 9 * 60
        // + 30 = 570.
        val add: Intent.() -> Unit = { putExtra("title", "Buy milk"); putExtra("due", ms(tomorrow, 9, 30)) }
        val saved = launch("com.garvolor.app.action.ADD_TASK", add)
        compose.onNodeWithText("Buy milk").assertExists()
        compose.onNodeWithText("Add task").performClick()
        compose.waitForIdle()
        val task = Repo.tasks.value.single()
        assertEquals(listOf("Buy milk", tomorrow.toEpochDay(), 570), listOf(task.title, task.dueDay, task.dueMin))
        assertEquals(task.id, resultId(saved.get()))
        // Ends the first activity before the second launch, so text lookups find only one "Buy
        // milk" sheet; onNodeWithText expects a single match.
        saved.pause().stop().destroy()

        val dismissed = launch("com.garvolor.app.action.ADD_TASK", add).get()
        // Dismissing with Back saves nothing, so the result is RESULT_CANCELED and there is still
        // one task.
        Espresso.pressBack()
        compose.waitForIdle()
        assertTrue(dismissed.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dismissed).resultCode)
        assertEquals(1, Repo.tasks.value.size)
    }

    @Test
    fun addEventStoresItOnceForTheSameRef() {
        // The start and end of 14:00 and 15:00 tomorrow should become sMin 840 and eMin 900. The
        // "ref" value links both launches to the same source.
        val add: Intent.() -> Unit = {
            putExtra("title", "Dentist"); putExtra("ref", "mail:7")
            putExtra("start", ms(tomorrow, 14, 0)); putExtra("end", ms(tomorrow, 15, 0))
        }
        val first = launch("com.garvolor.app.action.ADD_EVENT", add)
        compose.onNodeWithText("Create").performClick()
        compose.waitForIdle()
        val event = Repo.events.value.single()
        assertEquals(listOf("Dentist", tomorrow.toEpochDay(), 840, 900), listOf(event.title, event.start, event.sMin, event.eMin))
        assertEquals(event.id, resultId(first.get()))

        val again = launch("com.garvolor.app.action.ADD_EVENT", add)
        // A second launch with the same ref shows an "Already in Cobalt" notice and a Save button.
        // It answers with the existing event's id and adds no event.
        compose.onNodeWithText("Already in Cobalt", substring = true).assertExists()
        compose.onNodeWithText("Save").performClick()
        compose.waitForIdle()
        assertEquals(event.id, resultId(again.get()))
        assertEquals(1, Repo.events.value.size)
    }

    @Test
    fun startFocusConfirmsThenRunsTheTimerAndOpensTheFocusTab() {
        // The saved length is set to 50, so a 25-minute session proves the "minutes" extra wins:
        // 25 * 60_000 = 1_500_000 ms.
        Repo.setFocusLength(50)
        val activity = launch("com.garvolor.app.action.START_FOCUS") { putExtra("minutes", 25) }.get()
        compose.onNodeWithText("Start a focus session?").assertExists()
        compose.onNodeWithText("Start").performClick()
        compose.waitForIdle()
        assertTrue(Repo.focus.value.running)
        assertEquals(25 * 60_000L, Repo.focus.value.totalMs)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("focus", started.getStringExtra(MainActivity.EXTRA_DEST))
        // A confirmed focus start answers RESULT_OK with id 1.
        assertEquals(1L, resultId(activity))
    }

    @Test
    fun openLandsOnTheTask() {
        // "what" and "id" are joined into EXTRA_DEST as "task:42". The test does not require task
        // 42 to exist.
        val activity = launch("com.garvolor.app.action.OPEN") { putExtra("what", "task"); putExtra("id", 42L) }.get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("task:42", started.getStringExtra(MainActivity.EXTRA_DEST))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
