/*
 * Enumerates the four calendar views, each with its display label; getEntries returns an r3.f_2.l
 * wrapper built once from values().
 */
package com.garvolor.app.ui.screens;

public enum CalView {
    Month("Month"),
    Week("Week"),
    Day("Day"),
    Agenda("Agenda");

    private static final u3.a_2 $ENTRIES = r3.f_2.l(values());

    private final String label;

    CalView(String label) {
        this.label = label;
    }

    public static u3.a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
