/*
 * Enumerates the three color sources, Classic, System and Seed; declaration order fixes each
 * constant's ordinal, and getEntries returns one shared entries object built from values() at
 * class load.
 */
package com.garvolor.app.ui.theme;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ColorSource {
    Classic,
    System,
    Seed;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
