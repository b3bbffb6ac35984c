package com.garvolor.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): starts MainActivity under Robolectric, with the `dest` extra
 * given as -Ddest=..., lets it settle, writes a PNG of the window (-Dshot=..., default target/start.png)
 * and prints the texts on screen. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        System.getProperty("dest")?.takeIf { it.isNotBlank() }?.let { intent.putExtra(MainActivity.EXTRA_DEST, it) }
        val scenario = ActivityScenario.launch<MainActivity>(intent)
        rule.waitForIdle()
        rule.mainClock.advanceTimeBy(1000)
        scenario.onActivity { activity ->
            val root = activity.findViewById<View>(android.R.id.content)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File(System.getProperty("shot", "target/start.png")).absoluteFile
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${out.path}")
        }
        println("texts on screen:")
        rule.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .forEach { println("  $it") }
    }
}
