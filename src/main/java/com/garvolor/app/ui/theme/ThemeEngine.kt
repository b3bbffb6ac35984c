/*
 * Turns the user's theme settings into a light and a dark Material 3 ColorScheme, plus a Brand
 * ramp, for the Compose theme. resolve is the entry point. It picks the platform's dynamic
 * schemes, schemes built from a seed color, or the bundled LightColors and DarkColors. It then
 * derives the brand from the same seed and, in Black mode, swaps the dark scheme for its
 * pure-black copy. scheme() depends on dynamicScheme(), which builds five palettes from the seed
 * according to the chosen PaletteStyle. The helpers accent, isDark, hueOf and chromaOf work on
 * their own and share no state.
 */
package com.garvolor.app.ui.theme

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import com.google.android.material.color.utilities.DislikeAnalyzer
import com.google.android.material.color.utilities.DynamicColor
import com.google.android.material.color.utilities.DynamicScheme
import com.google.android.material.color.utilities.Hct
import com.google.android.material.color.utilities.MaterialDynamicColors
import com.google.android.material.color.utilities.MathUtils
import com.google.android.material.color.utilities.SchemeExpressive
import com.google.android.material.color.utilities.SchemeVibrant
import com.google.android.material.color.utilities.TemperatureCache
import com.google.android.material.color.utilities.TonalPalette
import com.google.android.material.color.utilities.Variant

// Holds the same value as the Cobalt preset below.
const val OLD_DEFAULT_SEED = 0xFF1F5BFF.toInt()

// Holds the same value as the Tide preset, which is first in the list.
const val TIDE_TEAL = 0xFF1E88A8.toInt()

// Presets keep this order, Tide first and Graphite last.
val ColorPresets: List<ColorPreset> = listOf(
  ColorPreset("Tide", -14776152), ColorPreset("Cobalt", -14722049), ColorPreset("Ocean", -16746570),
  ColorPreset("Sky", -11556609), ColorPreset("Indigo", -12627531), ColorPreset("Teal", -16742021),
  ColorPreset("Emerald", -13730510), ColorPreset("Lime", -8604862), ColorPreset("Amber", -24576),
  ColorPreset("Sunset", -765666), ColorPreset("Crimson", -3790808), ColorPreset("Rose", -2614432),
  ColorPreset("Violet", -8497214), ColorPreset("Graphite", -10523782),
)

// The four Cobalt colors, deep first and ice last.
val ClassicBrand = Brand(CobaltDeep, Cobalt, CobaltSky, CobaltIce)

/**
 * Resolves the app's personalization ([ThemeConfig]) to concrete [ColorScheme]s for both brightness
 * variants plus the matching [Brand] ramp.
 *
 * - **System** → Material You dynamic colors (Android 12+), or a seeded scheme from the system accent.
 * - **Seed** → the user's color run through the chosen [PaletteStyle].
 * - anything else → the bundled default schemes.
 */
object ThemeEngine {

  /**
   * API 31 is the first level where the system accent color resource read by systemSeed exists.
   * Every use of that resource, and every non-null assertion on its result, is gated on this flag.
   */
  val systemColorsAvailable: Boolean
    get() = Build.VERSION.SDK_INT >= 31

  /**
   * Mirrors the source selection in resolve. On a device below API 31, a System source falls
   * through to the fixed fallback, just as resolve falls back to the bundled schemes.
   */
  fun accent(ctx: Context, cfg: ThemeConfig): Int =
    if (cfg.source == ColorSource.System && systemColorsAvailable) {
      // Cannot be null here, because systemSeed only returns null when systemColorsAvailable is
      // false.
      systemSeed(ctx)!!
    } else if (cfg.source == ColorSource.Seed) {
      // OR-ing in the top byte forces full opacity, so a stored seed of 0x00336699 yields
      // 0xFF336699.
      cfg.seed or 0xFF000000.toInt()
    } else {
      // Fixed fallback accent for the default source or for System on older devices.
      0xFF1F5BFF.toInt()
    }

  /** Brand ramp from the dark variant's primary and tertiary palettes; non-monochrome styles use Vibrant. */
  fun brandFrom(accent: Int, style: PaletteStyle = PaletteStyle.TonalSpot): Brand {
    // The brand is always built from the dark variant at contrast 0.0. Any style other than
    // Monochrome is replaced by Vibrant, so the default TonalSpot argument also produces a Vibrant
    // ramp.
    val dynamic = dynamicScheme(accent, true, if (style != PaletteStyle.Monochrome) PaletteStyle.Vibrant else style, 0.0)
    // The ramp takes three tones from the primary palette (20, 50 and 70) and one from the
    // tertiary palette (85), in the order the Brand constructor receives them.
    val primary = dynamic.primaryPalette
    return Brand(
      Color(primary.tone(20)),
      Color(primary.tone(50)),
      Color(primary.tone(70)),
      Color(dynamic.tertiaryPalette.tone(85)),
    )
  }

  /** CAM16 chroma of the colour, as its HCT holds it. */
  fun chromaOf(argb: Int): Float = Hct.fromInt(argb).chroma.toFloat()

  /** CAM16 hue of the colour in degrees, as its HCT holds it. */
  fun hueOf(argb: Int): Float = Hct.fromInt(argb).hue.toFloat()

  /**
   * Black is treated as dark, so callers that only need brightness see no difference between Dark
   * and Black.
   */
  fun isDark(ctx: Context, mode: ThemeMode): Boolean = when (mode) {
    ThemeMode.Light -> false
    ThemeMode.Dark, ThemeMode.Black -> true
    // Follows the night bit of the current resources configuration, so the answer can change when
    // the configuration changes.
    ThemeMode.System ->
      (ctx.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
  }

  /**
   * Black mode touches only the dark scheme. The light scheme is returned unchanged, and the flag
   * is passed on in ResolvedTheme.
   */
  fun resolve(ctx: Context, cfg: ThemeConfig): ResolvedTheme {
    val black = cfg.mode == ThemeMode.Black
    val contrast = cfg.contrast.toDouble()
    val (light, dark, seed) = when {
      cfg.source == ColorSource.System && systemColorsAvailable -> {
        // Safe to assert non-null because this branch requires systemColorsAvailable.
        val systemAccent = systemSeed(ctx)!!
        // Untouched defaults use the platform's own dynamic schemes.
        if (cfg.style == PaletteStyle.TonalSpot && cfg.contrast == 0f) {
          Triple(dynamicLightColorScheme(ctx), dynamicDarkColorScheme(ctx), systemAccent)
        } else {
          Triple(
            scheme(systemAccent, false, cfg.style, contrast),
            scheme(systemAccent, true, cfg.style, contrast),
            systemAccent,
          )
        }
      }
      // A Seed source ignores the SDK level. When the source is System on an older device, neither
      // branch matches, so the bundled schemes are used.
      cfg.source == ColorSource.Seed -> Triple(
        scheme(cfg.seed, false, cfg.style, contrast),
        scheme(cfg.seed, true, cfg.style, contrast),
        cfg.seed,
      )
      else -> Triple(LightColors, DarkColors, null)
    }
    // Example: System source with TonalSpot at contrast 0 still yields a seeded brand, built from
    // the system accent, even though the schemes themselves come from the platform.
    val brand = seed?.let { brandFrom(it, cfg.style) } ?: ClassicBrand
    // Only the dark scheme gets toBlack, so switching Black mode on or off never changes the light
    // colors.
    return ResolvedTheme(light, if (black) dark.toBlack() else dark, brand, black)
  }

  /**
   * Builds one brightness variant. Every role listed in copy below is resolved against the same
   * dynamicScheme result, and any slot not listed keeps its value from the default Material scheme
   * chosen on the next lines.
   */
  fun scheme(seed: Int, dark: Boolean, style: PaletteStyle, contrast: Double): ColorScheme {
    val dynamic = dynamicScheme(seed, dark, style, contrast)
    val colors = MaterialDynamicColors()
    // The base supplies values only for ColorScheme slots that copy leaves unset.
    val base = if (dark) darkColorScheme() else lightColorScheme()

    // Resolves a dynamic color against the scheme; the color memoizes the HCT per scheme itself.
    fun c(color: DynamicColor): Color = Color(color.getArgb(dynamic))

    // Each ColorScheme slot takes the Material dynamic color of the same name.
    return base.copy(
      primary = c(colors.primary()),
      onPrimary = c(colors.onPrimary()),
      primaryContainer = c(colors.primaryContainer()),
      onPrimaryContainer = c(colors.onPrimaryContainer()),
      inversePrimary = c(colors.inversePrimary()),
      secondary = c(colors.secondary()),
      onSecondary = c(colors.onSecondary()),
      secondaryContainer = c(colors.secondaryContainer()),
      onSecondaryContainer = c(colors.onSecondaryContainer()),
      tertiary = c(colors.tertiary()),
      onTertiary = c(colors.onTertiary()),
      tertiaryContainer = c(colors.tertiaryContainer()),
      onTertiaryContainer = c(colors.onTertiaryContainer()),
      background = c(colors.background()),
      onBackground = c(colors.onBackground()),
      surface = c(colors.surface()),
      onSurface = c(colors.onSurface()),
      surfaceVariant = c(colors.surfaceVariant()),
      onSurfaceVariant = c(colors.onSurfaceVariant()),
      surfaceTint = c(colors.surfaceTint()),
      inverseSurface = c(colors.inverseSurface()),
      inverseOnSurface = c(colors.inverseOnSurface()),
      error = c(colors.error()),
      onError = c(colors.onError()),
      errorContainer = c(colors.errorContainer()),
      onErrorContainer = c(colors.onErrorContainer()),
      outline = c(colors.outline()),
      outlineVariant = c(colors.outlineVariant()),
      scrim = c(colors.scrim()),
      surfaceBright = c(colors.surfaceBright()),
      surfaceDim = c(colors.surfaceDim()),
      surfaceContainer = c(colors.surfaceContainer()),
      surfaceContainerHigh = c(colors.surfaceContainerHigh()),
      surfaceContainerHighest = c(colors.surfaceContainerHighest()),
      surfaceContainerLow = c(colors.surfaceContainerLow()),
      surfaceContainerLowest = c(colors.surfaceContainerLowest()),
    )
  }

  /**
   * The colour of the given hue and chroma at tone 50.0, as an ARGB int.
   */
  fun seedFrom(source: Float, contrast: Float): Int = Hct.from(source.toDouble(), contrast.toDouble(), 50.0).toInt()

  /**
   * Returns null below API 31, so callers must check systemColorsAvailable before asserting
   * non-null.
   */
  fun systemSeed(ctx: Context): Int? =
    if (systemColorsAvailable) ctx.getColor(android.R.color.system_accent1_500) else null

  /** Pure-black variant of a dark scheme for OLED screens. */
  fun ColorScheme.toBlack(): ColorScheme = copy(
    background = Color.Black,
    surface = Color.Black,
    surfaceDim = Color.Black,
    surfaceContainerLowest = Color.Black,
    surfaceContainerLow = Color(0xFF0B0B0F),
    surfaceContainer = Color(0xFF111116),
    surfaceContainerHigh = Color(0xFF18181E),
    surfaceContainerHighest = Color(0xFF202027),
  )

  /**
   * Every style builds primary, secondary, tertiary, neutral and neutralVariant with
   * TonalPalette.fromHueAndChroma from values of sourceColorHct, and passes its own Variant to
   * DynamicScheme.
   */
  private fun dynamicScheme(argb: Int, isDark: Boolean, style: PaletteStyle, contrast: Double): DynamicScheme {
    val sourceColorHct = Hct.fromInt(argb)
    return when (style) {
      PaletteStyle.TonalSpot -> {
        // TonalSpot keeps sourceColorHct.hue for every palette except tertiary, which is offset by
        // 60 through MathUtils.sanitizeDegreesDouble, and uses fixed second arguments.
        val primary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 36.0)
        val secondary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 16.0)
        val tertiary = TonalPalette.fromHueAndChroma(MathUtils.sanitizeDegreesDouble(sourceColorHct.hue + 60.0), 24.0)
        val neutral = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 6.0)
        val neutralVariant = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 8.0)
        DynamicScheme(sourceColorHct, Variant.TONAL_SPOT, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      // Vibrant and Expressive rotate secondary and tertiary by the library's own hue tables.
      PaletteStyle.Vibrant -> SchemeVibrant(sourceColorHct, isDark, contrast)
      PaletteStyle.Expressive -> SchemeExpressive(sourceColorHct, isDark, contrast)
      PaletteStyle.Fidelity -> {
        // Fidelity and Content keep the source's own chroma for primary. Neutrals get one eighth
        // of it: for chroma 48, neutral gets 6 and neutralVariant gets 10.
        val primary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, sourceColorHct.chroma)
        val hue = sourceColorHct.hue
        val primaryChroma = sourceColorHct.chroma
        // For chroma 80 this gives max(48, 40) = 48. For chroma 40 it gives max(8, 20) = 20, so
        // secondary never drops below half of primary.
        val secondary = TonalPalette.fromHueAndChroma(hue, Math.max(primaryChroma - 32.0, primaryChroma * 0.5))
        // Complement on the temperature wheel.
        val complement = TemperatureCache(sourceColorHct).complement
        // Tertiary is built from the complement after DislikeAnalyzer.fixIfDisliked, using its hue
        // and chroma.
        val fixed = DislikeAnalyzer.fixIfDisliked(complement)
        val tertiary = TonalPalette.fromHueAndChroma(fixed.hue, fixed.chroma)
        val neutral = TonalPalette.fromHueAndChroma(sourceColorHct.hue, sourceColorHct.chroma / 8.0)
        val neutralVariant = TonalPalette.fromHueAndChroma(sourceColorHct.hue, sourceColorHct.chroma / 8.0 + 4.0)
        DynamicScheme(sourceColorHct, Variant.FIDELITY, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.Content -> {
        val primary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, sourceColorHct.chroma)
        val hue = sourceColorHct.hue
        val primaryChroma = sourceColorHct.chroma
        val secondary = TonalPalette.fromHueAndChroma(hue, Math.max(primaryChroma - 32.0, primaryChroma * 0.5))
        // Three analogous colors centered on the source, picked from six colors evenly spaced in
        // temperature: [sixth pick, source, first pick after the source].
        val answers = TemperatureCache(sourceColorHct).getAnalogousColors(3, 6)
        // answers[2] is therefore the first pick after the source in the temperature walk.
        val fixed = DislikeAnalyzer.fixIfDisliked(answers[2])
        val tertiary = TonalPalette.fromHueAndChroma(fixed.hue, fixed.chroma)
        val neutral = TonalPalette.fromHueAndChroma(sourceColorHct.hue, sourceColorHct.chroma / 8.0)
        val neutralVariant = TonalPalette.fromHueAndChroma(sourceColorHct.hue, sourceColorHct.chroma / 8.0 + 4.0)
        DynamicScheme(sourceColorHct, Variant.CONTENT, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.Rainbow -> {
        val primary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 48.0)
        val secondary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 16.0)
        val tertiary = TonalPalette.fromHueAndChroma(MathUtils.sanitizeDegreesDouble(sourceColorHct.hue + 60.0), 24.0)
        // Rainbow and Monochrome pass 0.0 as the second argument for their neutrals, and
        // Monochrome does the same for every palette.
        val neutral = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 0.0)
        val neutralVariant = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 0.0)
        DynamicScheme(sourceColorHct, Variant.RAINBOW, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.FruitSalad -> {
        val primary = TonalPalette.fromHueAndChroma(MathUtils.sanitizeDegreesDouble(sourceColorHct.hue - 50.0), 48.0)
        val secondary = TonalPalette.fromHueAndChroma(MathUtils.sanitizeDegreesDouble(sourceColorHct.hue - 50.0), 36.0)
        val tertiary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 36.0)
        val neutral = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 10.0)
        val neutralVariant = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 16.0)
        DynamicScheme(sourceColorHct, Variant.FRUIT_SALAD, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.Neutral -> {
        val primary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 12.0)
        val secondary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 8.0)
        val tertiary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 16.0)
        val neutral = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 2.0)
        val neutralVariant = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 2.0)
        DynamicScheme(sourceColorHct, Variant.NEUTRAL, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.Monochrome -> {
        // Monochrome is also the only style that brandFrom keeps as is.
        val primary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 0.0)
        val secondary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 0.0)
        val tertiary = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 0.0)
        val neutral = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 0.0)
        val neutralVariant = TonalPalette.fromHueAndChroma(sourceColorHct.hue, 0.0)
        DynamicScheme(sourceColorHct, Variant.MONOCHROME, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
    }
  }
}
