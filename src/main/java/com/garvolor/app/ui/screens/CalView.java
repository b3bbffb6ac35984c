/*
 * Enumerates the four calendar views, each with its display label; getEntries returns an enumEntries
 * wrapper built once from values().
 */
package com.garvolor.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CalView {
    Month("Month"),
    Week("Week"),
    Day("Day"),
    Agenda("Agenda");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String label;

    CalView(String label) {
        this.label = label;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
