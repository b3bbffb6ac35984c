/*
 * Enumerates the three planner sections, each with its display label; getEntries returns an
 * EnumEntries wrapper built once from values().
 */
package com.garvolor.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlannerMode {
    Tasks("Tasks"),
    Habits("Habits"),
    Notes("Notes");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String label;

    PlannerMode(String label) {
        this.label = label;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
