/*
 * Starts MainActivity under Robolectric on a fixed 411x891dp screen with native graphics, opens
 * Settings, and checks each setting by what it visibly changes: the pixel colour drawn at the
 * screen's edge, the weekday heading the Calendar's first column, and files read or written
 * through the system document picker. Every test shares the application context and the static
 * Repo, and the @Before wipe gives each test an empty store. openSettings must run before
 * screenColour or pick, because both read the activity it creates. The picker is answered with a
 * content URI backed by a real file in filesDir, so backups and exports go to disk and come back
 * from it.
 */
package com.garvolor.app.ui.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.MainActivity
import com.garvolor.app.data.Event
import com.garvolor.app.data.Export
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import com.garvolor.app.ui.theme.ColorPresets
import com.garvolor.app.ui.theme.ColorSource
import com.garvolor.app.ui.theme.DarkColors
import com.garvolor.app.ui.theme.LightColors
import com.garvolor.app.ui.theme.PaletteStyle
import com.garvolor.app.ui.theme.ThemeConfig
import com.garvolor.app.ui.theme.ThemeEngine
import com.garvolor.app.ui.theme.ThemeMode
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From MainActivity, Settings changes the theme and week start, saves, restores, exports and imports. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class SettingsScreenTest {
    /**
     * An empty compose rule composes nothing itself. It finds the Compose content of the activity
     * that openSettings builds through Robolectric.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Set only by openSettings. screenColour and pick throw UninitializedPropertyAccessException
     * if they are called before it.
     */
    private lateinit var activity: MainActivity

    @Before fun start() = emptyStore()

    /** Wipes the stored data, as on a new phone, without seeding it again. */
    private fun emptyStore() {
        // Removes every key in the "cobalt" preferences and then sets "seeded" to true. commit()
        // writes synchronously, so the restart on the next line is sure to read the wiped file,
        // which apply() would not guarantee.
        ctx.getSharedPreferences("cobalt", Context.MODE_PRIVATE).edit().clear().putBoolean("seeded", true).commit()
        // Runs after the commit so the repo reloads from the preferences just cleared.
        restartRepo(fresh = true)
    }

    private fun openSettings() {
        // setup() takes the activity through create, start and resume. The explicit intent carries
        // no extras.
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(ctx, MainActivity::class.java)).setup().get()
        rule.waitForIdle()
        // The Settings button is found by its content description once the first composition has
        // settled.
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.waitForIdle()
    }

    private fun tap(text: String) {
        // onNodeWithText fails unless exactly one node has this text. Scrolling first brings a
        // card that lies below the fold into view so the click lands on it.
        rule.onNodeWithText(text).performScrollTo().performClick()
        rule.waitForIdle()
    }

    private fun tab(label: String) {
        // A node must be selectable, carry the label and have the Tab role. This keeps the match
        // to the tab itself when the same word appears elsewhere on screen.
        rule.onNode(isSelectable() and hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        rule.waitForIdle()
    }

    /** Closes Settings and gives the day (Monday or Sunday) that heads the first column of the Calendar tab's month. */
    private fun calendarFirstColumn(): DayOfWeek {
        // Settings covers the tabs, so it is closed before the Calendar tab is selected.
        rule.onNodeWithContentDescription("Close").performClick()
        tab("Calendar")
        // For Monday and Sunday, takes the smallest left bound among all nodes showing that day's
        // narrow name, and returns the day whose bound is smaller. In English, Saturday and Sunday
        // share the narrow name "S". When the week starts on Monday, "S" nodes sit near the right
        // edge and "M" wins. When it starts on Sunday, an "S" heads column one and wins. minOf
        // throws if a label has no nodes.
        return listOf(DayOfWeek.MONDAY, DayOfWeek.SUNDAY).minBy { day ->
            rule.onAllNodesWithText(day.getDisplayName(TextStyle.NARROW, Locale.getDefault()))
                .fetchSemanticsNodes().minOf { it.boundsInRoot.left }
        }
    }

    /** The colour the screen shows at its left edge, beside the settings cards. */
    private fun screenColour(): Int {
        // The content view holds the Compose hierarchy. Drawing it produces real pixels only
        // because the class runs in NATIVE graphics mode.
        val root = activity.findViewById<View>(android.R.id.content)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Returns a packed ARGB int so it can be compared directly with Color.toArgb() values. x =
        // 2 at half height falls in the page background, not on a card.
        return bitmap.getPixel(2, bitmap.height / 2)
    }

    /** Answers the document picker that [button] opens with [file], and waits for the screen's [message]. */
    private fun pick(button: String, file: File, message: String) {
        // The tap comes first so the screen has already started the picker for a result when the
        // answer is delivered.
        tap(button)
        val uri = Uri.parse("content://documents/${file.name}")
        // Both a read supplier and a write supplier are registered on the same URI, so one helper
        // serves opening a backup or import and creating a backup or export. FileOutputStream
        // truncates the file each time it is opened.
        shadowOf(ctx.contentResolver).registerInputStreamSupplier(uri) { FileInputStream(file) }
        shadowOf(ctx.contentResolver).registerOutputStreamSupplier(uri) { FileOutputStream(file) }
        // Null, and so a NullPointerException on .intent, if the tap started no activity for a
        // result.
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Delivers RESULT_OK with the URI as data, as a picker does when a document is chosen.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        rule.waitForIdle()
        // performScrollTo fails when no node contains the message, so this line is the assertion.
        // substring lets longer messages match.
        rule.onNodeWithText(message, substring = true).performScrollTo()
    }

    @Test
    fun darkThenSeedColourRecoloursTheAppAndSundayStartsTheWeek() {
        // Set before the activity starts, so the first composition is Light Classic and the first
        // colour check compares with LightColors.
        Repo.setTheme(ThemeConfig(mode = ThemeMode.Light, source = ColorSource.Classic))
        openSettings()
        assertEquals(LightColors.background.toArgb(), screenColour())
        tap("Dark")
        assertEquals(DarkColors.background.toArgb(), screenColour())

        val crimson = ColorPresets.first { it.name == "Crimson" }
        rule.onNodeWithContentDescription("Crimson").performScrollTo().performClick()
        rule.waitForIdle()
        // The expected colour is recomputed for the seed with dark = true, because Dark is still
        // selected. The style is TonalSpot and the contrast level is 0.0.
        assertEquals(ThemeEngine.scheme(crimson.seed, true, PaletteStyle.TonalSpot, 0.0).background.toArgb(), screenColour())

        assertEquals(DayOfWeek.MONDAY, calendarFirstColumn())
        // calendarFirstColumn left Settings, so the test returns to Home and opens Settings again.
        tab("Home")
        rule.onNodeWithContentDescription("Settings").performClick()
        tap("Sunday")
        // weekStart holds the ISO day number. Sunday is 7, as in DayOfWeek.SUNDAY.value, and
        // Monday would be 1.
        assertEquals(7, Repo.settings.value.weekStart)
        assertEquals(DayOfWeek.SUNDAY, calendarFirstColumn())
    }

    @Test
    fun backupRestoreRefusalAndExports() {
        val today = LocalDate.now().toEpochDay()
        Repo.addTask("Pay rent", due = today)
        openSettings()
        val dir = ctx.filesDir
        val backup = File(dir, "backup.json")
        pick("Create backup", backup, "Backup saved")

        emptyStore()
        assertTrue(Repo.tasks.value.isEmpty())
        // The message counts the single task saved in the backup.
        pick("Open backup", backup, "Restored 1 tasks")
        assertEquals(listOf("Pay rent"), Repo.tasks.value.map { it.title })

        val notes = File(dir, "notes.txt").apply { writeText("Shopping: milk, eggs") }
        // A file that is not a backup gives the error, and the count check on the next line shows
        // the failed restore left the existing task in place.
        pick("Open backup", notes, "Couldn't read that file")
        assertEquals(1, Repo.tasks.value.size)

        val csv = File(dir, "tasks.csv")
        pick("Export tasks (CSV)", csv, "Saved")
        // The expected CSV is built by Export.tasksCsv() from the same Repo state, so the check is
        // that the screen writes exactly those bytes.
        assertEquals(Export.tasksCsv(), csv.readText())
        val ics = File(dir, "cobalt.ics")
        pick("Export calendar + tasks (ICS)", ics, "Saved")
        assertTrue(ics.readText().contains("SUMMARY:Pay rent"))

        // The import file is written with the app's own ICS exporter: one event two days from
        // today and no tasks. The events list is empty after the wipe, so only "Dentist" can be
        // present afterwards.
        val invite = File(dir, "invite.ics").apply { writeText(Export.ics(listOf(Event(5, "Dentist", start = today + 2)), emptyList())) }
        pick("Import calendar (ICS)…", invite, "Imported 1 event")
        assertEquals(listOf("Dentist"), Repo.events.value.map { it.title })
    }
}
