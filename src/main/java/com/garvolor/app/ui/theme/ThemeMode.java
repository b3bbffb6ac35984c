/*
 * Lists the four theme modes with display labels. Black is shown as "AMOLED", so its label differs
 * from its name, and valueOf on that label fails.
 */
package com.garvolor.app.ui.theme;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ThemeMode {
    System("System"),
    Light("Light"),
    Dark("Dark"),
    Black("AMOLED");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    ThemeMode(String _label) {
        this.label = _label;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
