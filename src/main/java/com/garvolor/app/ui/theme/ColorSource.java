/*
 * Enumerates the three color sources, Classic, System and Seed; declaration order fixes each
 * constant's ordinal, and getEntries returns one shared entries object built from values() at
 * class load.
 */
package com.garvolor.app.ui.theme;

import u3.EnumEntries;

public enum ColorSource {
    Classic,
    System,
    Seed;

    private static final EnumEntries $ENTRIES = r3.f_2.l(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
