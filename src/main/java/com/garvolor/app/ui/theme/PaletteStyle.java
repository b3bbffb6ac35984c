/*
 * Lists nine palette styles, each with a display label, and exposes one shared entries object
 * built from values() at class load.
 */
package com.garvolor.app.ui.theme;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum PaletteStyle {
    TonalSpot("Balanced"),
    Vibrant("Vibrant"),
    Expressive("Expressive"),
    Fidelity("Faithful"),
    Content("Content"),
    Rainbow("Rainbow"),
    FruitSalad("Fruit salad"),
    Neutral("Muted"),
    Monochrome("Mono");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Labels can differ from constant names: Fidelity shows "Faithful", Neutral shows "Muted" and
     * Monochrome shows "Mono". valueOf therefore cannot map a label back to its constant.
     */
    private final String label;

    PaletteStyle(String _label) {
        this.label = _label;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
