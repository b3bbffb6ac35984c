/*
 * Defines the fixed theming color choices: fourteen named color presets and a Classic brand
 * assembled from ThemeKt's Cobalt colors, both created once at class load.
 */
package com.garvolor.app.ui.theme;

import android.annotation.SuppressLint;

import java.util.List;

@SuppressLint({"RestrictedApi"})
public final class ThemeEngineKt {
    // Holds the same value as the Cobalt preset below.
    public static final int OLD_DEFAULT_SEED = -14722049;
    // Holds the same value as the Tide preset, which is first in the list.
    public static final int TIDE_TEAL = -14776152;
    // Presets keep this order, Tide first and Graphite last. The list is built once, and every
    // getColorPresets call returns that same object.
    private static final List<ColorPreset> ColorPresets = o3.l_2.m0(new ColorPreset[]{new ColorPreset("Tide", -14776152), new ColorPreset("Cobalt", -14722049), new ColorPreset("Ocean", -16746570), new ColorPreset("Sky", -11556609), new ColorPreset("Indigo", -12627531), new ColorPreset("Teal", -16742021), new ColorPreset("Emerald", -13730510), new ColorPreset("Lime", -8604862), new ColorPreset("Amber", -24576), new ColorPreset("Sunset", -765666), new ColorPreset("Crimson", -3790808), new ColorPreset("Rose", -2614432), new ColorPreset("Violet", -8497214), new ColorPreset("Graphite", -10523782)});
    // Takes four ThemeKt colors, deep first and ice last, with null as the fifth argument.
    private static final Brand ClassicBrand = new Brand(ThemeKt.getCobaltDeep(), ThemeKt.getCobalt(), ThemeKt.getCobaltSky(), ThemeKt.getCobaltIce(), null);

    public static final Brand getClassicBrand() {
        return ClassicBrand;
    }

    public static final List<ColorPreset> getColorPresets() {
        return ColorPresets;
    }
}
