/*
 * Two-argument callback that stores a selected value, a selection callback and flags, then passes
 * them with its own two arguments to one of three functions chosen by kind.
 */
package com.garvolor.app.ui.screens;

public final class PlannerSettingsLambda implements A3.e_2 {
    public final int kind;
    public final int selected;
    public final A3.c_2 onSelect;
    public final int flags;

    public PlannerSettingsLambda(int selected, int flags, int kind, A3.c_2 onSelect) {
        this.kind = kind;
        this.selected = selected;
        this.onSelect = onSelect;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both casts run before the switch, so a bad argument fails the same way whichever kind is
        // set.
        U.n_2 composer = (U.n_2) obj;
        int changed = (Integer) obj2;
        // Kind 0 calls renderColorRow, kind 1 calls recomposeCustomColorPicker, and any other
        // value calls drawClockModeSwitch.
        switch (this.kind) {
            case 0:
                return PlannerKt.renderColorRow(this.selected, this.onSelect, this.flags, composer, changed);
            case 1:
                return SettingsScreenKt.recomposeCustomColorPicker(this.selected, this.onSelect, this.flags, composer, changed);
            default:
                return TimersUiKt.drawClockModeSwitch(this.selected, this.onSelect, this.flags, composer, changed);
        }
    }
}
