/*
 * Robolectric Compose tests of shared UI pieces and text helpers. One test composes WidgetCard and
 * RollingText inside CobaltTheme. It then changes a state value to see RollingText show the new
 * text after recomposition. The other test calls fmtTime, dueLabel, relativeIn and daysSummary
 * directly and compares their strings.
 */
package com.garvolor.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.data.Repo
import com.garvolor.app.ui.theme.CobaltTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Joins the Text of a node and all its descendants depth-first, so text spread over child
     * nodes reads as one string.
     */
    private fun texts(node: SemanticsNode): String =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString("") +
            node.children.joinToString("") { texts(it) }

    @Test
    fun sharedPiecesRenderInsideCobaltTheme() {
        Repo.init(ApplicationProvider.getApplicationContext())
        var time by mutableStateOf("7:30")
        compose.setContent {
            CobaltTheme {
                Column {
                    WidgetCard(onClick = {}) { Text("Battery") }
                    RollingText(time, TextStyle(fontSize = 40.sp), Modifier.testTag("clock"))
                }
            }
        }
        compose.onNodeWithText("Battery").assertIsDisplayed()
        // Uses the unmerged tree so the clock's child nodes are reached, and is a lambda so it
        // reads the tree again after each change.
        val clock = { texts(compose.onNodeWithTag("clock", useUnmergedTree = true).fetchSemanticsNode()) }
        assertEquals("7:30", clock())
        time = "10:00"
        // Lets recomposition, and any animation on the test clock, finish before the text is read.
        compose.waitForIdle()
        assertEquals("10:00", clock())
    }

    @Test
    fun textsReadAsTheirCallersExpect() {
        // fmtTime gives the time and its AM or PM suffix as a pair. 24-hour mode has no suffix,
        // and hour 0 in 12-hour mode reads 12 AM.
        assertEquals("14:05" to "", fmtTime(14, 5, true))
        assertEquals("2:05" to "PM", fmtTime(14, 5, false))
        assertEquals("12:00" to "AM", fmtTime(0, 0, false))

        val today = LocalDate.now().toEpochDay()
        assertNull(dueLabel(null))
        assertEquals("Today", dueLabel(today))
        assertTrue(dueLabel(today - 1)!!.startsWith("Overdue"))

        assertEquals("in 7 h 20 min", relativeIn(ZonedDateTime.now().plusHours(7).plusMinutes(20)))
        assertEquals("in 5 min", relativeIn(ZonedDateTime.now().plusMinutes(5)))
        assertEquals("in 2 d 3 h", relativeIn(ZonedDateTime.now().plusDays(2).plusHours(3)))

        // Days run from 1 for Monday to 7. All seven read Every day and 1 to 5 read Weekdays.
        // Other sets are named in day order, not in the order the set was built.
        assertEquals("Every day", daysSummary((1..7).toSet()))
        assertEquals("Weekdays", daysSummary((1..5).toSet()))
        assertEquals("Mon, Wed", daysSummary(setOf(3, 1)))
    }
}
