/*
 * Enumerates the three planner sections, each with its display label; getEntries returns an
 * r3.f_2.l wrapper built once from values().
 */
package com.garvolor.app.ui.screens;

public enum PlannerMode {
    Tasks("Tasks"),
    Habits("Habits"),
    Notes("Notes");

    private static final u3.a_2 $ENTRIES = r3.f_2.l(values());

    private final String label;

    PlannerMode(String label) {
        this.label = label;
    }

    public static u3.a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
