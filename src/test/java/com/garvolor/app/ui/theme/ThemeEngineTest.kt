/*
 * Builds the Material color utilities Scheme classes directly for one seed and compares them with
 * ThemeEngine.scheme for each of the nine styles in the map, in both light and dark. Each
 * comparison reads three colour roles as ARGB ints. A second test checks which light scheme, dark
 * background and brand ThemeEngine.resolve picks for a Seed config in Black mode and for a Classic
 * config.
 */
package com.garvolor.app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.color.utilities.DynamicScheme
import com.google.android.material.color.utilities.Hct
import com.google.android.material.color.utilities.MaterialDynamicColors
import com.google.android.material.color.utilities.SchemeContent
import com.google.android.material.color.utilities.SchemeExpressive
import com.google.android.material.color.utilities.SchemeFidelity
import com.google.android.material.color.utilities.SchemeFruitSalad
import com.google.android.material.color.utilities.SchemeMonochrome
import com.google.android.material.color.utilities.SchemeNeutral
import com.google.android.material.color.utilities.SchemeRainbow
import com.google.android.material.color.utilities.SchemeTonalSpot
import com.google.android.material.color.utilities.SchemeVibrant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The seeded schemes are Material's own: each palette style gives the colours of its Scheme class. */
@RunWith(RobolectricTestRunner::class)
class ThemeEngineTest {
    /**
     * The hex literal is a Long, and toInt() keeps its 32 bits as an opaque ARGB Int.
     */
    private val seed = 0xFF1E88A8.toInt()

    @Test
    fun everyStyleMatchesItsMaterialScheme() {
        // The HCT form of the seed is computed once and shared by every library scheme.
        val hct = Hct.fromInt(seed)
        // Each entry builds the library scheme for a dark flag at contrast level 0.5, the same
        // level passed to ThemeEngine below. Styles missing from this map are not checked.
        val library: Map<PaletteStyle, (Boolean) -> DynamicScheme> = mapOf(
            PaletteStyle.TonalSpot to { d -> SchemeTonalSpot(hct, d, 0.5) }, PaletteStyle.Vibrant to { d -> SchemeVibrant(hct, d, 0.5) },
            PaletteStyle.Expressive to { d -> SchemeExpressive(hct, d, 0.5) }, PaletteStyle.Fidelity to { d -> SchemeFidelity(hct, d, 0.5) },
            PaletteStyle.Content to { d -> SchemeContent(hct, d, 0.5) }, PaletteStyle.Rainbow to { d -> SchemeRainbow(hct, d, 0.5) },
            PaletteStyle.FruitSalad to { d -> SchemeFruitSalad(hct, d, 0.5) }, PaletteStyle.Neutral to { d -> SchemeNeutral(hct, d, 0.5) },
            PaletteStyle.Monochrome to { d -> SchemeMonochrome(hct, d, 0.5) },
        )
        // MaterialDynamicColors supplies role objects, and getArgb resolves a role against a given
        // scheme.
        val roles = MaterialDynamicColors()
        // 9 styles times 2 dark values gives 18 pairs, each checked on 3 roles, for 54 assertions.
        for ((style, scheme) in library) for (dark in listOf(false, true)) {
            val ours = ThemeEngine.scheme(seed, dark, style, 0.5)
            val theirs = scheme(dark)
            // The message names the style and the role, so a failure shows which pair differs.
            assertEquals("$style primary", roles.primary().getArgb(theirs), ours.primary.toArgb())
            assertEquals("$style tertiaryContainer", roles.tertiaryContainer().getArgb(theirs), ours.tertiaryContainer.toArgb())
            assertEquals("$style surfaceContainer", roles.surfaceContainer().getArgb(theirs), ours.surfaceContainer.toArgb())
        }
    }

    @Test
    fun resolveFollowsTheSourceAndBlackMode() {
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        // With no style or contrast given, the light side matches TonalSpot at 0.0. Black mode
        // makes the dark background pure black, and the brand comes from brandFrom(seed).
        val seeded = ThemeEngine.resolve(ctx, ThemeConfig(mode = ThemeMode.Black, source = ColorSource.Seed, seed = seed))
        assertEquals(ThemeEngine.scheme(seed, false, PaletteStyle.TonalSpot, 0.0).primary, seeded.light.primary)
        assertEquals(Color.Black, seeded.dark.background)
        assertEquals(ThemeEngine.brandFrom(seed), seeded.brand)
        // The Classic source uses LightColors and the fixed ClassicBrand instead of deriving them
        // from a seed.
        val classic = ThemeEngine.resolve(ctx, ThemeConfig(source = ColorSource.Classic))
        assertEquals(LightColors.primary, classic.light.primary)
        assertEquals(ClassicBrand, classic.brand)
    }
}
