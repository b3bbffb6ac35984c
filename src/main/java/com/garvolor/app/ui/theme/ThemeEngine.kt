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
    // The ramp takes three entries from dynamic.e (at 20, 50 and 70) and one from dynamic.g (at
    // 85), in the order the Brand constructor receives them.
    val primary = dynamic.e
    return Brand(
      Color(primary.b(20)),
      Color(primary.b(50)),
      Color(primary.b(70)),
      Color(dynamic.g.b(85)),
    )
  }

  /**
   * Splits the int into red, green and blue bytes by shifting 16, 8 and 0 bits and masking with
   * 0xff. The returned value comes from cam.b.
   */
  fun chromaOf(argb: Int): Float {
    val cam = Y2.a_2.a(argb)
    Y2.b_2.h(
      Y2.b_2.k(
        doubleArrayOf(Y2.b_2.j(argb shr 16 and 0xff), Y2.b_2.j(argb shr 8 and 0xff), Y2.b_2.j(argb and 0xff)),
        Y2.b_2.a,
      )[1] / 100.0
    )
    return cam.b.toFloat()
  }

  /**
   * Same steps as chromaOf, but the returned value comes from cam.a instead of cam.b.
   */
  fun hueOf(argb: Int): Float {
    val cam = Y2.a_2.a(argb)
    Y2.b_2.h(
      Y2.b_2.k(
        doubleArrayOf(Y2.b_2.j(argb shr 16 and 0xff), Y2.b_2.j(argb shr 8 and 0xff), Y2.b_2.j(argb and 0xff)),
        Y2.b_2.a,
      )[1] / 100.0
    )
    return cam.a.toFloat()
  }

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
    val colors = g3.e_2(21, false)
    // The base supplies values only for ColorScheme slots that copy leaves unset.
    val base = if (dark) darkColorScheme() else lightColorScheme()

    // Resolves a dynamic color against the scheme, memoizing the HCT in the color's own small cache.
    fun c(color: Y2.d_2): Color {
      // The cache lives on the color object and is keyed by the scheme object. Repeated lookups
      // against the same scheme skip recomputing tone and palette.
      val cache = color.h
      var hct = cache[dynamic] as Y2.f_2?
      if (hct == null) {
        val tone = color.b(dynamic)
        val palette = color.b.apply(dynamic) as Y2.l_2
        hct = Y2.f_2.a(palette.b, palette.c, tone)
        // Clearing only when more than four entries are present, and before inserting, keeps the
        // cache at five entries at most. The sixth distinct scheme empties the cache and leaves
        // one entry.
        if (cache.size > 4) {
          cache.clear()
        }
        cache[dynamic] = hct
      }
      return Color(hct.d)
    }

    // Each inline Y2.d_2 carries a name string matching its ColorScheme slot. The ones built with
    // true and null arguments are surface and background roles and take no contrast tuple, while
    // the on-colors, outline and inverse roles take four rising numbers in Y2.c_2.
    return base.copy(
      primary = c(colors.n()),
      onPrimary = c(Y2.d_2("on_primary", Y2.g_2(20), Y2.g_2(21), false, Y2.h_2(3, colors), Y2.c_2(4.5, 7.0, 11.0, 21.0), null)),
      primaryContainer = c(colors.o()),
      onPrimaryContainer = c(Y2.d_2("on_primary_container", Y2.g_2(27), Y2.h_2(5, colors), false, Y2.h_2(6, colors), Y2.c_2(4.5, 7.0, 11.0, 21.0), null)),
      inversePrimary = c(Y2.d_2("inverse_primary", Y2.g_2(22), Y2.g_2(23), false, Y2.g_2(colors, 24), Y2.c_2(3.0, 4.5, 7.0, 11.0), null)),
      secondary = c(colors.p()),
      onSecondary = c(Y2.d_2("on_secondary", Y2.i(5), Y2.i(6), false, Y2.h_2(9, colors), Y2.c_2(4.5, 7.0, 11.0, 21.0), null)),
      secondaryContainer = c(colors.q()),
      onSecondaryContainer = c(Y2.d_2("on_secondary_container", Y2.i(20), Y2.h_2(13, colors), false, Y2.h_2(14, colors), Y2.c_2(4.5, 7.0, 11.0, 21.0), null)),
      tertiary = c(colors.r()),
      onTertiary = c(Y2.d_2("on_tertiary", Y2.g_2(19), Y2.g_2(28), false, Y2.h_2(8, colors), Y2.c_2(4.5, 7.0, 11.0, 21.0), null)),
      tertiaryContainer = c(colors.s()),
      onTertiaryContainer = c(Y2.d_2("on_tertiary_container", Y2.i(19), Y2.h_2(11, colors), false, Y2.h_2(12, colors), Y2.c_2(4.5, 7.0, 11.0, 21.0), null)),
      background = c(Y2.d_2("background", Y2.g_2(7), Y2.g_2(9), true, null, null, null)),
      onBackground = c(Y2.d_2("on_background", Y2.g_2(12), Y2.g_2(13), false, Y2.g_2(colors, 14), Y2.c_2(3.0, 3.0, 4.5, 7.0), null)),
      surface = c(Y2.d_2("surface", Y2.g_2(0), Y2.g_2(8), true, null, null, null)),
      onSurface = c(Y2.d_2("on_surface", Y2.i(14), Y2.i(21), false, Y2.j_2(colors), Y2.c_2(4.5, 7.0, 11.0, 21.0), null)),
      surfaceVariant = c(Y2.d_2("surface_variant", Y2.g_2(29), Y2.i(0), true, null, null, null)),
      onSurfaceVariant = c(Y2.d_2("on_surface_variant", Y2.i(26), Y2.i(27), false, Y2.j_2(colors), Y2.c_2(3.0, 4.5, 7.0, 11.0), null)),
      surfaceTint = c(Y2.d_2("surface_tint", Y2.i(13), Y2.i(15), true, null, null, null)),
      inverseSurface = c(g3.e_2.i()),
      inverseOnSurface = c(Y2.d_2("inverse_on_surface", Y2.i(16), Y2.i(17), false, Y2.i(colors), Y2.c_2(4.5, 7.0, 11.0, 21.0), null)),
      error = c(colors.d()),
      onError = c(Y2.d_2("on_error", Y2.g_2(25), Y2.g_2(26), false, Y2.h_2(4, colors), Y2.c_2(4.5, 7.0, 11.0, 21.0), null)),
      errorContainer = c(colors.e()),
      onErrorContainer = c(Y2.d_2("on_error_container", Y2.j_2(0), Y2.j_2(2), false, Y2.h_2(16, colors), Y2.c_2(4.5, 7.0, 11.0, 21.0), null)),
      outline = c(Y2.d_2("outline", Y2.i(11), Y2.i(12), false, Y2.j_2(colors), Y2.c_2(1.5, 3.0, 4.5, 7.0), null)),
      outlineVariant = c(Y2.d_2("outline_variant", Y2.g_2(15), Y2.g_2(16), false, Y2.j_2(colors), Y2.c_2(1.0, 1.0, 3.0, 7.0), null)),
      scrim = c(Y2.d_2("scrim", Y2.j_2(7), Y2.j_2(8), false, null, null, null)),
      surfaceBright = c(Y2.d_2("surface_bright", Y2.g_2(17), Y2.g_2(18), true, null, null, null)),
      surfaceDim = c(Y2.d_2("surface_dim", Y2.j_2(9), Y2.j_2(12), true, null, null, null)),
      surfaceContainer = c(Y2.d_2("surface_container", Y2.i(24), Y2.i(25), true, null, null, null)),
      surfaceContainerHigh = c(Y2.d_2("surface_container_high", Y2.g_2(10), Y2.g_2(11), true, null, null, null)),
      surfaceContainerHighest = c(Y2.d_2("surface_container_highest", Y2.i(1), Y2.i(2), true, null, null, null)),
      surfaceContainerLow = c(Y2.d_2("surface_container_low", Y2.g_2(1), Y2.g_2(2), true, null, null, null)),
      surfaceContainerLowest = c(Y2.d_2("surface_container_lowest", Y2.i(9), Y2.i(10), true, null, null, null)),
    )
  }

  /**
   * Passes both floats as doubles, with a fixed third argument of 50.0, to Y2.f_2.a and returns
   * the d field of the result.
   */
  fun seedFrom(source: Float, contrast: Float): Int = Y2.f_2.a(source.toDouble(), contrast.toDouble(), 50.0).d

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
   * Every style builds primary, secondary, tertiary, neutral and neutralVariant with Y2.l_2.a, or
   * Y2.l_2 directly, from values of sourceColorHct. It passes a distinct integer to Y2.k_2:
   * Monochrome 1, Neutral 2, TonalSpot 3, Vibrant 4, Expressive 5, Fidelity 6, Content 7, Rainbow
   * 8 and FruitSalad 9.
   */
  private fun dynamicScheme(argb: Int, isDark: Boolean, style: PaletteStyle, contrast: Double): Y2.e_2 {
    val sourceColorHct = Y2.f_2(argb)
    return when (style) {
      PaletteStyle.TonalSpot -> {
        // TonalSpot keeps sourceColorHct.a for every palette except tertiary, which is offset by
        // 60 through Y2.b_2.n, and uses fixed second arguments.
        val primary = Y2.l_2.a(sourceColorHct.a, 36.0)
        val secondary = Y2.l_2.a(sourceColorHct.a, 16.0)
        val tertiary = Y2.l_2.a(Y2.b_2.n(sourceColorHct.a + 60.0), 24.0)
        val neutral = Y2.l_2.a(sourceColorHct.a, 6.0)
        val neutralVariant = Y2.l_2.a(sourceColorHct.a, 8.0)
        Y2.k_2(sourceColorHct, 3, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.Vibrant -> {
        val primary = Y2.l_2.a(sourceColorHct.a, 200.0)
        val hues = Y2.k_2.n
        // Secondary and tertiary are chosen by Y2.e_2.a from the same table Y2.k_2.n, each with
        // its own companion table.
        val secondary = Y2.l_2.a(Y2.e_2.a(sourceColorHct, hues, Y2.k_2.o), 24.0)
        val tertiary = Y2.l_2.a(Y2.e_2.a(sourceColorHct, hues, Y2.k_2.p), 32.0)
        val neutral = Y2.l_2.a(sourceColorHct.a, 10.0)
        val neutralVariant = Y2.l_2.a(sourceColorHct.a, 12.0)
        Y2.k_2(sourceColorHct, 4, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.Expressive -> {
        val primary = Y2.l_2.a(Y2.b_2.n(sourceColorHct.a + 240.0), 40.0)
        val hues = Y2.k_2.k
        val secondary = Y2.l_2.a(Y2.e_2.a(sourceColorHct, hues, Y2.k_2.l), 24.0)
        val tertiary = Y2.l_2.a(Y2.e_2.a(sourceColorHct, hues, Y2.k_2.m), 32.0)
        val neutral = Y2.l_2.a(Y2.b_2.n(sourceColorHct.a + 15.0), 8.0)
        val neutralVariant = Y2.l_2.a(Y2.b_2.n(sourceColorHct.a + 15.0), 12.0)
        Y2.k_2(sourceColorHct, 5, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.Fidelity -> {
        // Fidelity and Content keep the source's own b value for primary. Neutrals get one eighth
        // of it: for b = 48, neutral gets 6 and neutralVariant gets 10.
        val primary = Y2.l_2.a(sourceColorHct.a, sourceColorHct.b)
        val hue = sourceColorHct.a
        val primaryChroma = sourceColorHct.b
        // For b = 80 this gives max(48, 40) = 48. For b = 40 it gives max(8, 20) = 20, so
        // secondary never drops below half of primary.
        val secondary = Y2.l_2.a(hue, Math.max(primaryChroma - 32.0, primaryChroma * 0.5))
        val temperatures = N0.p_2(sourceColorHct)
        // Complement on the temperature wheel, computed once and cached on the temperature solver.
        var complement = temperatures.d as Y2.f_2?
        if (complement == null) {
          var coldestHue = (temperatures.g()[0] as Y2.f_2).a
          val coldestTemp = temperatures.l()[temperatures.g()[0] as Y2.f_2] as Double
          val warmestHue = temperatures.m().a
          val range = (temperatures.l()[temperatures.m()] as Double) - coldestTemp
          // If the source lies between the coldest and warmest hues by N0.p_2.n, the search runs
          // from warmest to coldest. Otherwise it runs from coldest to warmest.
          val startIsColdest = N0.p_2.n(sourceColorHct.a, coldestHue, warmestHue)
          val startHue = if (startIsColdest) warmestHue else coldestHue
          if (!startIsColdest) {
            coldestHue = warmestHue
          }
          val endHue = coldestHue
          // Starts from the entry at the source's rounded index, so a result exists even if no
          // candidate passes the range test.
          var answer = temperatures.f()[Math.round(sourceColorHct.a).toInt()] as Y2.f_2
          val complementRelativeTemp = 1.0 - temperatures.k(sourceColorHct)
          // Because the starting error is 1000, the first in-range candidate is always accepted.
          var smallestError = 1000.0
          var hueAddend = 0.0
          // Tries 361 offsets (0 through 360 inclusive), one unit apart. A candidate counts only
          // if it lies between startHue and endHue.
          while (hueAddend <= 360.0) {
            val candidateHue = Y2.b_2.n(1.0 * hueAddend + startHue)
            if (N0.p_2.n(candidateHue, startHue, endHue)) {
              val candidate = temperatures.f()[Math.round(candidateHue).toInt()] as Y2.f_2
              // The candidate's value is normalized to 0..1 across the coldest-to-warmest range
              // and compared with one minus the source's relative value from temperatures.k.
              val error = Math.abs(
                complementRelativeTemp - ((temperatures.l()[candidate] as Double) - coldestTemp) / range
              )
              if (error < smallestError) {
                answer = candidate
                smallestError = error
              }
            }
            hueAddend += 1.0
          }
          // The answer is stored on temperatures.d, so a second pass over the same temperatures
          // object skips the search.
          temperatures.d = answer
          complement = answer
        }
        // Tertiary is built from the complement after Y2.b_2.d, using its a and b fields directly
        // through the Y2.l_2 constructor.
        val fixed = Y2.b_2.d(complement)
        val tertiary = Y2.l_2(fixed.a, fixed.b)
        val neutral = Y2.l_2.a(sourceColorHct.a, sourceColorHct.b / 8.0)
        val neutralVariant = Y2.l_2.a(sourceColorHct.a, sourceColorHct.b / 8.0 + 4.0)
        Y2.k_2(sourceColorHct, 6, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.Content -> {
        val primary = Y2.l_2.a(sourceColorHct.a, sourceColorHct.b)
        val hue = sourceColorHct.a
        val primaryChroma = sourceColorHct.b
        val secondary = Y2.l_2.a(hue, Math.max(primaryChroma - 32.0, primaryChroma * 0.5))
        val temperatures = N0.p_2(sourceColorHct)
        // Also used as an index into temperatures.f(), alongside the wrapped indices below.
        val startHue = Math.round(sourceColorHct.a).toInt()
        val startHct = temperatures.f()[startHue] as Y2.f_2
        var lastTemp = temperatures.k(startHct)
        val allColors = ArrayList<Y2.f_2>()
        allColors.add(startHct)

        // Total temperature change around the whole hue circle.
        var step = 0
        // Sums the absolute change of temperatures.k over 360 consecutive indices starting at the
        // source, wrapping past 359. That total divided by six becomes the spacing for the picks
        // below.
        var absoluteTotalTempDelta = 0.0
        while (step < 360) {
          var hueIndex = (startHue + step) % 360
          if (hueIndex < 0) {
            hueIndex += 360
          }
          val temp = temperatures.k(temperatures.f()[hueIndex] as Y2.f_2)
          absoluteTotalTempDelta = Math.abs(temp - lastTemp) + absoluteTotalTempDelta
          step++
          lastTemp = temp
        }

        // Pick six colors evenly spaced in temperature.
        val tempStep = absoluteTotalTempDelta / 6
        // The walk starts one index past the source, and allColors already holds the start color
        // as its first pick.
        var previousTemp = temperatures.k(startHct)
        var hueAddend = 1
        var totalTempDelta = 0.0
        // Each candidate adds its change to a running total. It is appended once for every
        // multiple of tempStep the total has crossed, so a large jump can add the same color more
        // than once.
        while (allColors.size < 6) {
          var hueIndex = (startHue + hueAddend) % 360
          if (hueIndex < 0) {
            hueIndex += 360
          }
          val candidate = temperatures.f()[hueIndex] as Y2.f_2
          val temp = temperatures.k(candidate)
          totalTempDelta = Math.abs(temp - previousTemp) + totalTempDelta
          // With two colors already picked, a candidate is taken only once the running total
          // reaches 2 × tempStep.
          var indexSatisfied = totalTempDelta >= allColors.size * tempStep
          var indexAddend = 1
          while (indexSatisfied && allColors.size < 6) {
            allColors.add(candidate)
            indexSatisfied = totalTempDelta >= (allColors.size + indexAddend) * tempStep
            indexAddend++
          }
          // After 360 steps the walk ends, and any missing slots are filled with the last
          // candidate so that allColors always holds exactly six entries.
          if (++hueAddend <= 360) {
            previousTemp = temp
            continue
          }
          while (allColors.size < 6) {
            allColors.add(candidate)
          }
          break
        }

        // Three analogous colors centered on the source.
        val answers = ArrayList<Y2.f_2>()
        answers.add(sourceColorHct)
        // With three answers, ccwCount is floor(2 / 2) = 1 and cwLimit is 2. Offset 1
        // counter-clockwise wraps -1 to index 5, which is inserted in front, and offset 1
        // clockwise appends index 1. That gives [allColors[5], source, allColors[1]].
        val ccwCount = Math.floor((3 - 1.0) / 2.0).toInt()
        for (offset in 1 until ccwCount + 1) {
          var index = 0 - offset
          while (index < 0) {
            index += allColors.size
          }
          if (index >= allColors.size) {
            index %= allColors.size
          }
          answers.add(0, allColors[index])
        }
        val cwLimit = 3 - ccwCount
        for (offset in 1 until cwLimit) {
          var index = offset
          while (index < 0) {
            index += allColors.size
          }
          if (index >= allColors.size) {
            index %= allColors.size
          }
          answers.add(allColors[index])
        }
        // answers[2] is therefore allColors[1], the first pick after the source in the temperature
        // walk.
        val fixed = Y2.b_2.d(answers[2])
        val tertiary = Y2.l_2(fixed.a, fixed.b)
        val neutral = Y2.l_2.a(sourceColorHct.a, sourceColorHct.b / 8.0)
        val neutralVariant = Y2.l_2.a(sourceColorHct.a, sourceColorHct.b / 8.0 + 4.0)
        Y2.k_2(sourceColorHct, 7, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.Rainbow -> {
        val primary = Y2.l_2.a(sourceColorHct.a, 48.0)
        val secondary = Y2.l_2.a(sourceColorHct.a, 16.0)
        val tertiary = Y2.l_2.a(Y2.b_2.n(sourceColorHct.a + 60.0), 24.0)
        // Rainbow and Monochrome pass 0.0 as the second argument for their neutrals, and
        // Monochrome does the same for every palette.
        val neutral = Y2.l_2.a(sourceColorHct.a, 0.0)
        val neutralVariant = Y2.l_2.a(sourceColorHct.a, 0.0)
        Y2.k_2(sourceColorHct, 8, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.FruitSalad -> {
        val primary = Y2.l_2.a(Y2.b_2.n(sourceColorHct.a - 50.0), 48.0)
        val secondary = Y2.l_2.a(Y2.b_2.n(sourceColorHct.a - 50.0), 36.0)
        val tertiary = Y2.l_2.a(sourceColorHct.a, 36.0)
        val neutral = Y2.l_2.a(sourceColorHct.a, 10.0)
        val neutralVariant = Y2.l_2.a(sourceColorHct.a, 16.0)
        Y2.k_2(sourceColorHct, 9, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.Neutral -> {
        val primary = Y2.l_2.a(sourceColorHct.a, 12.0)
        val secondary = Y2.l_2.a(sourceColorHct.a, 8.0)
        val tertiary = Y2.l_2.a(sourceColorHct.a, 16.0)
        val neutral = Y2.l_2.a(sourceColorHct.a, 2.0)
        val neutralVariant = Y2.l_2.a(sourceColorHct.a, 2.0)
        Y2.k_2(sourceColorHct, 2, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
      PaletteStyle.Monochrome -> {
        // Monochrome is also the only style that brandFrom keeps as is.
        val primary = Y2.l_2.a(sourceColorHct.a, 0.0)
        val secondary = Y2.l_2.a(sourceColorHct.a, 0.0)
        val tertiary = Y2.l_2.a(sourceColorHct.a, 0.0)
        val neutral = Y2.l_2.a(sourceColorHct.a, 0.0)
        val neutralVariant = Y2.l_2.a(sourceColorHct.a, 0.0)
        Y2.k_2(sourceColorHct, 1, isDark, contrast, primary, secondary, tertiary, neutral, neutralVariant)
      }
    }
  }
}
