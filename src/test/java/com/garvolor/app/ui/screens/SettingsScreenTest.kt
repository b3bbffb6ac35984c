package com.garvolor.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.data.Event
import com.garvolor.app.data.Export
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import com.garvolor.app.ui.theme.ColorPresets
import com.garvolor.app.ui.theme.ColorSource
import com.garvolor.app.ui.theme.CobaltTheme
import com.garvolor.app.ui.theme.DarkColors
import com.garvolor.app.ui.theme.PaletteStyle
import com.garvolor.app.ui.theme.ThemeConfig
import com.garvolor.app.ui.theme.ThemeEngine
import com.garvolor.app.ui.theme.ThemeMode
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 10 jobs 1-2: the settings screen changes the theme and week start, saves, restores, exports and imports. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val dir: File get() = ctx.filesDir

    /** The document the next picker answers with. */
    private var picked: Uri? = null

    /** Stands in for the system document pickers: answers each launch with [picked]. */
    private val registry = object : ActivityResultRegistry() {
        override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
            dispatchResult(requestCode, picked)
        }
    }

    private var background = Color.Unspecified
    private var primary = Color.Unspecified

    @Before fun start() = emptyStore()

    /** Wipes the stored data, as on a new phone, without seeding it again. */
    private fun emptyStore() {
        ctx.getSharedPreferences("cobalt", Context.MODE_PRIVATE).edit().clear().putBoolean("seeded", true).commit()
        restartRepo(fresh = true)
    }

    private fun showSettings() = compose.setContent {
        CompositionLocalProvider(LocalActivityResultRegistryOwner provides object : ActivityResultRegistryOwner {
            override val activityResultRegistry = registry
        }) {
            CobaltTheme {
                val scheme = MaterialTheme.colorScheme
                SideEffect { background = scheme.background; primary = scheme.primary }
                SettingsScreen(onClose = {}, onAccount = {})
            }
        }
    }

    private fun tap(text: String) {
        compose.onNodeWithText(text).performScrollTo().performClick()
        compose.waitForIdle()
    }

    /** Picks [file] in the picker that [button] opens and waits for the screen's [message]. */
    private fun pick(button: String, file: File, message: String) {
        picked = Uri.parse("content://documents/${file.name}").also { uri ->
            shadowOf(ctx.contentResolver).registerInputStreamSupplier(uri) { FileInputStream(file) }
            shadowOf(ctx.contentResolver).registerOutputStreamSupplier(uri) { FileOutputStream(file) }
        }
        tap(button)
        compose.onNodeWithText(message, substring = true).performScrollTo()
    }

    @Test
    fun darkThenSeedColourRecoloursTheAppAndSundayStartsTheWeek() {
        Repo.setTheme(ThemeConfig(mode = ThemeMode.Light, source = ColorSource.Classic))
        showSettings()
        tap("Dark")
        assertEquals(DarkColors.background, background)

        val crimson = ColorPresets.first { it.name == "Crimson" }
        compose.onNodeWithContentDescription("Crimson").performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals(ThemeEngine.scheme(crimson.seed, true, PaletteStyle.TonalSpot, 0.0).primary, primary)

        tap("Sunday")
        assertEquals(7, Repo.settings.value.weekStart)
    }

    @Test
    fun backupRestoreRefusalAndExports() {
        val today = LocalDate.now().toEpochDay()
        Repo.addTask("Pay rent", due = today)
        showSettings()
        val backup = File(dir, "backup.json")
        pick("Create backup", backup, "Backup saved")

        emptyStore()
        assertTrue(Repo.tasks.value.isEmpty())
        pick("Open backup", backup, "Restored 1 tasks")
        assertEquals(listOf("Pay rent"), Repo.tasks.value.map { it.title })

        val notes = File(dir, "notes.txt").apply { writeText("Shopping: milk, eggs") }
        pick("Open backup", notes, "Couldn't read that file")
        assertEquals(1, Repo.tasks.value.size)

        val csv = File(dir, "tasks.csv")
        pick("Export tasks (CSV)", csv, "Saved")
        assertEquals(Export.tasksCsv(), csv.readText())
        val ics = File(dir, "cobalt.ics")
        pick("Export calendar + tasks (ICS)", ics, "Saved")
        assertTrue(ics.readText().contains("SUMMARY:Pay rent"))

        val invite = File(dir, "invite.ics").apply { writeText(Export.ics(listOf(Event(5, "Dentist", start = today + 2)), emptyList())) }
        pick("Import calendar (ICS)…", invite, "Imported 1 event")
        assertEquals(listOf("Dentist"), Repo.events.value.map { it.title })
    }
}
