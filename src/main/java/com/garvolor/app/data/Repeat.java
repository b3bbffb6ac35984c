/*
 * Lists recurrence options, each carrying a display label that can differ from its constant name,
 * such as Biweekly showing "Every 2 weeks". getEntries returns the single a_2 built from values()
 * when the enum loads.
 */
package com.garvolor.app.data;

import r3.f_2;

import u3.a_2;

public enum Repeat {
    None("Never"),
    Daily("Daily"),
    Weekdays("Weekdays"),
    Weekly("Weekly"),
    Biweekly("Every 2 weeks"),
    Monthly("Monthly"),
    Yearly("Yearly"),
    Custom("Custom days");

    private static final a_2 ENTRIES = f_2.l(values());
    private final String label;

    Repeat(String label) {
        this.label = label;
    }

    public static a_2 getEntries() {
        return ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
