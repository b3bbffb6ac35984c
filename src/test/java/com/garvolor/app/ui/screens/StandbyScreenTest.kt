/*
 * Starts MainActivity on a tall 411x1400dp screen, once through the EXTRA_DEST extra and once from
 * Home's StandBy banner, and checks StandBy by three things: the clock text, the activity's
 * requested orientation and the stored night flag. time() formats the current hour and minute the
 * same way the screen does, so its result can be looked up as node text.
 */
package com.garvolor.app.ui.screens

import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.format.DateFormat
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.MainActivity
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import com.garvolor.app.ui.components.fmtTime
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** StandBy opens from Home's banner and from dest=standby, shows the time, toggles night mode and closes on exit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class StandbyScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Uses fmtTime with the activity's 24-hour preference and keeps the first element of the
     * returned pair as the clock string.
     */
    private fun time(activity: MainActivity): String {
        val now = LocalTime.now()
        return fmtTime(now.hour, now.minute, DateFormat.is24HourFormat(activity)).first
    }

    @Test
    fun deepLinkShowsTheTimeNightModeAndExit() {
        restartRepo(fresh = true)
        // Night mode is cleared first, so the later true value can only come from the tap.
        Repo.setStandbyNight(false)
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_DEST, "standby")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        rule.waitForIdle()
        rule.onNodeWithText(time(activity)).assertExists()
        // While StandBy is shown, the activity asks for sensor-driven landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)

        rule.onRoot().performClick()
        rule.onNodeWithContentDescription("Night mode").performClick()
        rule.waitForIdle()
        assertTrue(Repo.settings.value.standbyNight)

        rule.onNodeWithContentDescription("Exit StandBy").performClick()
        rule.waitForIdle()
        // After exit the clock text is gone, Home's "Up next" is back and the orientation request
        // is reset to UNSPECIFIED.
        rule.onNodeWithText(time(activity)).assertDoesNotExist()
        rule.onNodeWithText("Up next").assertExists()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun homeCardOpensStandby() {
        restartRepo(fresh = true)
        // Built with no intent extras, so the activity opens on Home, where the StandBy banner
        // appears.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.waitForIdle()
        rule.onNodeWithText("Tap to enter · opens by itself when charging sideways").assertExists()
        rule.onNodeWithText("StandBy").performClick()
        rule.waitForIdle()
        rule.onNodeWithText(time(activity)).assertExists()
    }
}
