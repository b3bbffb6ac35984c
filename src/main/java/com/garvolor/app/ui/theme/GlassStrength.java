/*
 * Lists three glass strengths, each with a display label identical to its constant name;
 * getEntries returns the one shared entries object built at class load.
 */
package com.garvolor.app.ui.theme;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum GlassStrength {
    Subtle("Subtle"),
    Standard("Standard"),
    Clear("Clear");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    GlassStrength(String _label) {
        this.label = _label;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
