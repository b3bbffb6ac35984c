package com.garvolor.app.ui.screens

import android.content.pm.ActivityInfo
import android.text.format.DateFormat
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import com.garvolor.app.ui.components.fmtTime
import com.garvolor.app.ui.theme.CobaltTheme
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 10 job 3: StandBy shows the time in landscape, toggles night mode and closes on exit. */
@RunWith(RobolectricTestRunner::class)
class StandbyScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun showsTheTimeAndClosesOnExit() {
        restartRepo(fresh = true)
        Repo.setStandbyNight(false)
        var standby by mutableStateOf(true)
        compose.setContent { CobaltTheme { if (standby) StandbyScreen(onExit = { standby = false }) } }
        val now = LocalTime.now()
        val (time, _) = fmtTime(now.hour, now.minute, DateFormat.is24HourFormat(compose.activity))
        compose.onNodeWithText(time).assertExists()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, compose.activity.requestedOrientation)

        compose.onRoot().performClick()
        compose.onNodeWithContentDescription("Night mode").performClick()
        compose.waitForIdle()
        assertTrue(Repo.settings.value.standbyNight)

        compose.onNodeWithContentDescription("Exit StandBy").performClick()
        compose.waitForIdle()
        compose.onNodeWithText(time).assertDoesNotExist()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, compose.activity.requestedOrientation)
    }
}
