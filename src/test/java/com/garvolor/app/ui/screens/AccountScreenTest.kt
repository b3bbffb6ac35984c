/*
 * Drives MainActivity through the Compose test tree against the sync server process. It goes to
 * Settings, then Account and sync, types server, user name and password, and signs in. It then
 * signs out through the confirmation dialog. Before the activity starts, it wipes both prefs files
 * and resets Repo and Sync, so the screen starts signed out.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.garvolor.app.MainActivity
import com.garvolor.app.data.restartRepo
import com.garvolor.app.sync.FakeAndroidKeyStore
import com.garvolor.app.sync.SyncServerRule
import com.garvolor.app.sync.Sync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Account screen's path from Settings: sign in against the stand-in, see the signed-in state, sign out. */
@RunWith(RobolectricTestRunner::class)
class AccountScreenTest {
    companion object {
        @get:ClassRule @JvmStatic
        val server = SyncServerRule()
    }
    private val url get() = server.url

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Polls for up to 15 seconds, since sign-in and sign-out wait on the server rather than on
     * composition alone.
     */
    private fun ComposeTestRule.waitForText(text: String) =
        waitUntil(15_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun signInShowsTheAccountThenSignOut() {
        val app: Context = RuntimeEnvironment.getApplication()
        FakeAndroidKeyStore.install()
        listOf("cobalt", "cobalt_account").forEach { app.getSharedPreferences(it, 0).edit().clear().commit() }
        restartRepo(fresh = true)
        // Sync's static prefs field is nulled so Sync.init does not keep a previous test's value.
        Sync::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
        Sync.init(app)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Account and sync").performScrollTo().performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Server").performTextReplacement(url)
        compose.onNodeWithText("Username").performTextReplacement("ada")
        compose.onNodeWithText("Password").performTextReplacement("correct horse")
        compose.onNodeWithText("Sign in").performClick()
        compose.waitForText("Signed in as @ada")
        // The URL typed into the Server field must be the one Sync now uses.
        assertEquals(url, Sync.server)

        compose.onNodeWithText("Sign out").performScrollTo().performClick()
        // The dialog's button has the same label, so it is told apart by having a dialog as an
        // ancestor.
        compose.onNode(hasText("Sign out") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForText("Sign in")
        assertFalse(Sync.state.value.signedIn)
    }
}
