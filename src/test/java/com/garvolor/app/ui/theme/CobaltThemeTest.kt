/*
 * Composes CobaltTheme directly and records what it provides through a SideEffect into test
 * fields: the colour scheme, LocalIsDark and LocalGlass. Each change goes through Repo.setTheme
 * and then waitForIdle, so the theme has recomposed and the fields hold the new values before they
 * are read. The tests also check that the theme reads back the same after restartRepo, and that
 * the seasonal Xmas mode overrides the scheme and swaps which launcher-alias component is enabled.
 */
package com.garvolor.app.ui.theme

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CobaltThemeTest {
    @get:Rule
    val compose = createComposeRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * The fields start at Unspecified or Off, so if CobaltTheme never composes, any assertion on
     * them fails.
     */
    private var isDark = false
    private var background = Color.Unspecified
    private var primary = Color.Unspecified
    private var glass = Glass.Off

    /**
     * Theme changes reach the composition only through Repo. waitForIdle lets the recomposition
     * and its SideEffect run before the fields are read.
     */
    private fun show(theme: ThemeConfig) {
        Repo.setTheme(theme)
        compose.waitForIdle()
    }

    @Test
    fun aNewInstallKeepsItsThemeAfterARestart() {
        // Removes every stored key, as on a first install, before the fresh restart.
        ctx.getSharedPreferences("cobalt", Context.MODE_PRIVATE).edit().clear().commit()
        restartRepo(fresh = true)
        val first = Repo.settings.value.theme
        // A restart without fresh reloads from the stored preferences. The theme read back must
        // equal the one first seen.
        restartRepo()
        assertEquals(first, Repo.settings.value.theme)
    }

    @Test
    fun followsTheRepoThemeSetting() {
        Repo.init(ctx)
        Repo.setTheme(ThemeConfig(mode = ThemeMode.Light, source = ColorSource.Classic))
        compose.setContent {
            CobaltTheme {
                val scheme = MaterialTheme.colorScheme
                val dark = LocalIsDark.current
                val current = LocalGlass.current
                // SideEffect runs after each successful composition, so the fields always reflect
                // the most recent one.
                SideEffect { isDark = dark; background = scheme.background; primary = scheme.primary; glass = current }
            }
        }
        compose.waitForIdle()
        assertFalse(isDark)
        assertEquals(LightColors.background, background)

        show(ThemeConfig(mode = ThemeMode.Dark, source = ColorSource.Classic))
        assertTrue(isDark)
        assertEquals(DarkColors.background, background)

        // Black mode counts as dark, but its background is pure black rather than DarkColors.
        show(ThemeConfig(mode = ThemeMode.Black, source = ColorSource.Classic))
        assertTrue(isDark)
        assertEquals(Color.Black, background)

        // toInt() turns the Long hex literal into the Int ARGB form that ThemeConfig and
        // ThemeEngine take.
        val seed = 0xFF2E7D32.toInt()
        show(ThemeConfig(mode = ThemeMode.Light, source = ColorSource.Seed, seed = seed))
        // The Seed source in Light mode yields the TonalSpot light scheme at contrast 0.0, which
        // differs from the classic primary.
        assertEquals(ThemeEngine.scheme(seed, false, PaletteStyle.TonalSpot, 0.0).primary, primary)
        assertNotEquals(LightColors.primary, primary)

        show(ThemeConfig(mode = ThemeMode.Light, source = ColorSource.Classic, glass = true))
        assertTrue(glass.on)
        // The backdrop shows through a clear background.
        assertEquals(Color.Transparent, background)

        show(ThemeConfig(mode = ThemeMode.Light, source = ColorSource.Classic, glass = false))
        // Turning glass off restores Glass.Off and the opaque classic background.
        assertEquals(Glass.Off, glass)
        assertEquals(LightColors.background, background)
    }

    @Test
    fun seasonalThemeTakesOverSchemeAndLauncherIcon() {
        Repo.init(ctx)
        Repo.setTheme(ThemeConfig(mode = ThemeMode.Light, source = ColorSource.Classic))
        compose.setContent {
            CobaltTheme {
                val scheme = MaterialTheme.colorScheme
                SideEffect { background = scheme.background }
            }
        }
        // Seasonal On overrides the Light Classic config and sets the background to Xmas.Snow.
        Xmas.setMode(ctx, Xmas.Mode.On)
        compose.waitForIdle()
        assertEquals(Xmas.Snow, background)

        // With every activity stopped, the seasonal launcher alias replaces the default one.
        Xmas.syncIcon(ctx)
        val pm = ctx.packageManager
        // Reads the enabled state that PackageManager holds for an alias component of the app's
        // package.
        fun state(alias: String) = pm.getComponentEnabledSetting(ComponentName(ctx, "com.garvolor.app.$alias"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("IconXmas"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("IconDefault"))

        Xmas.setMode(ctx, Xmas.Mode.Off)
        Xmas.syncIcon(ctx)
        compose.waitForIdle()
        assertEquals(LightColors.background, background)
        // With the mode Off, syncIcon returns the enabled state to IconDefault and disables
        // IconXmas.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("IconDefault"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("IconXmas"))
    }
}
