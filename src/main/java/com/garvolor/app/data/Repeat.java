/*
 * Lists recurrence options, each carrying a display label that can differ from its constant name,
 * such as Biweekly showing "Every 2 weeks". getEntries returns the single EnumEntries built from values()
 * when the enum loads.
 */
package com.garvolor.app.data;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum Repeat {
    None("Never"),
    Daily("Daily"),
    Weekdays("Weekdays"),
    Weekly("Weekly"),
    Biweekly("Every 2 weeks"),
    Monthly("Monthly"),
    Yearly("Yearly"),
    Custom("Custom days");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    Repeat(String label) {
        this.label = label;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
