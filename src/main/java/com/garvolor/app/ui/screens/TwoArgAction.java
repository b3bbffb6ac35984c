/*
 * Carries two strings, an action and an index into a two-argument callback that receives a
 * composer and a changed value. With them it renders either the alarms banner or a planner search
 * row.
 */
package com.garvolor.app.ui.screens;

/** Composable callback taking two strings and an action; {@code kind} picks alarms or planner. */
public final class TwoArgAction implements A3.e_2 {
    public final int kind;
    public final String first;
    public final String second;
    public final A3.a_2 onSelect;
    public final int index;

    public TwoArgAction(String first, String second, A3.a_2 onSelect, int index, int variant) {
        this.kind = variant;
        this.first = first;
        this.second = second;
        this.onSelect = onSelect;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only kind 0 picks the alarms banner, and every other value renders the planner row; both
        // branches cast composer to U.n_2 and changed to Integer, then pass the same captured
        // values in the same order.
        switch (this.kind) {
            case 0:
                return AlarmsScreenKt.showBanner(this.first, this.second, this.onSelect, this.index, (U.n_2) composer, (Integer) changed);
            case 1:
            default:
                return PlannerKt.renderSearchRow(this.first, this.second, this.onSelect, this.index, (U.n_2) composer, (Integer) changed);
        }
    }
}
