/*
 * Keeps a string and, when invoked with one argument, casts that argument to x_2 and passes both
 * to a describe helper. Kind 0 uses the colour description, and any other kind sets the day-cell
 * description.
 */
package com.garvolor.app.ui.screens;

import A3.c_2;

import L0.x_2;

public final class DescribeSemanticsAction implements c_2 {
    public final int kind;

    public final String text;

    public DescribeSemanticsAction(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return EventSheetKt$EventSheet$2.describeColour(this.text, (x_2) obj);
            default:
                return CalendarScreenKt.setDayCellDescription(this.text, (x_2) obj);
        }
    }
}
