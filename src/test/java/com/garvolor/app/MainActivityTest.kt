/*
 * Launches MainActivity under Robolectric, with or without an EXTRA_DEST link, and checks which
 * tab the bar selects after taps, Home card clicks and new intents. The compose rule is empty, so
 * start builds the activity itself and waits for idle before any node is looked up. Every
 * selection check goes through tab, and the "Up next" text stands as the sign that Home's content
 * is showing. The screen is 1400dp tall so Home's cards can all be found without scrolling.
 */
package com.garvolor.app

import android.Manifest
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.data.Repo
import com.garvolor.app.timer.TimerEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.time.LocalDate

/** MainActivity as Android starts it: splash, Home, the tab bar, deep links and the permission ask. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class MainActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Returns the controller so a test can later send newIntent to the same running activity.
     */
    private fun start(dest: String? = null): ActivityController<MainActivity> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        dest?.let { intent.putExtra(MainActivity.EXTRA_DEST, it) }
        // setup() takes the activity through create, start and resume; waitForIdle lets the first
        // composition settle before any assertion.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { rule.waitForIdle() }
    }

    // Role.Tab keeps the bar's items apart from the planner's and the Alarms tab's mode segments.
    private fun tab(label: String): SemanticsNodeInteraction =
        rule.onNode(isSelectable() and hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))

    @Test
    fun startsWithTheSplashAndShowsHome() {
        val activity = start().get()
        // installSplashScreen swaps the starting theme for postSplashScreenTheme.
        assertEquals(R.style.Theme_Cobalt, ReflectionHelpers.callInstanceMethod<Int>(activity, "getThemeResId"))
        // Both texts are Home sections, so finding them shows Home is the first screen.
        rule.onNodeWithText("Up next").assertExists()
        rule.onNodeWithText("This week").assertExists()
        tab("Home").assertIsSelected()
    }

    @Test
    fun eachTabInTheBarIsShownWhenTapped() {
        start()
        // Home is never in this list: each pass leaves a non-Home tab selected and checks Home's
        // content is gone, and Home is only tapped after the loop.
        for (label in listOf("Tasks", "Calendar", "Alarms", "Focus")) {
            tab(label).performClick()
            rule.waitForIdle()
            tab(label).assertIsSelected()
            tab("Home").assertIsNotSelected()
            rule.onNodeWithText("Up next").assertDoesNotExist()
        }
        tab("Home").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Up next").assertExists()
    }

    @Test
    fun theFloatingGlassBarSwitchesTabsToo() {
        // Set before start so the activity composes with the glass bar from its first frame.
        Repo.setTheme(Repo.settings.value.theme.copy(glass = true))
        start()
        tab("Calendar").performClick()
        rule.waitForIdle()
        tab("Calendar").assertIsSelected()
        tab("Home").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Up next").assertExists()
    }

    @Test
    fun homeCardsOpenTheirTabs() {
        start()
        // Each pair is a text on a Home card and the tab a click on it must select; Home is tapped
        // again after each, so the next card is back on screen.
        val cards = listOf("See all" to "Tasks", "Next alarm" to "Alarms", " min today" to "Focus",
            "Agenda" to "Calendar")
        for ((card, opens) in cards) {
            rule.onNodeWithText(card).performClick()
            rule.waitForIdle()
            tab(opens).assertIsSelected()
            tab("Home").performClick()
            rule.waitForIdle()
        }
    }

    @Test
    fun deepLinksSelectTheirTabOnce() {
        // first() throws on an empty list, so this needs Repo to hold at least one event and task.
        val event = Repo.events.value.first()
        val task = Repo.tasks.value.first()
        // The ids are folded into the links, so task and event links point at items that exist;
        // "standby" and "search" keep Home selected.
        val links = mapOf(
            "tasks" to "Tasks", "habits" to "Tasks", "notes" to "Tasks", "add_task" to "Tasks",
            "task:${task.id}" to "Tasks", "calendar" to "Calendar", "add_event" to "Calendar",
            "calendar:${LocalDate.now().toEpochDay()}" to "Calendar", "event:${event.id}" to "Calendar",
            "alarms" to "Alarms", "add_alarm" to "Alarms", "timers" to "Alarms", "focus" to "Focus",
            "standby" to "Home", "search" to "Home",
        )
        val controller = start()
        for ((dest, opens) in links) {
            // The activity is already running, so the link arrives through onNewIntent rather than
            // a fresh launch.
            controller.newIntent(Intent().putExtra(MainActivity.EXTRA_DEST, dest))
            rule.waitForIdle()
            tab(opens).assertIsSelected()
            // Consumed: going back Home is not undone by the same link.
            tab("Home").performClick()
            rule.waitForIdle()
            tab("Home").assertIsSelected()
        }
        // After every link has been sent, TimerEngine.mode must be 1.
        assertEquals(1, TimerEngine.mode.value)
    }

    @Test
    fun launchDestinationOpensItsTabAndTheSameLinkWorksAgain() {
        val controller = start("calendar")
        tab("Calendar").assertIsSelected()
        rule.onNodeWithText("Up next").assertDoesNotExist()
        tab("Home").performClick()
        // The launch link was consumed, so the same link from a new intent acts again.
        controller.newIntent(Intent().putExtra(MainActivity.EXTRA_DEST, "calendar"))
        rule.waitForIdle()
        tab("Calendar").assertIsSelected()
    }

    @Test
    fun asksForTheNotificationPermission() {
        // Only start is needed: the request is made during setup, and the shadow keeps the last
        // one.
        val activity = start().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
    }
}
