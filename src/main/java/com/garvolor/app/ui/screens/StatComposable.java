/*
 * Binds a label, a value, a modifier and an index. On the two-argument invoke it renders them as a
 * focus stat card for kind 0, or as a planner stat for any other kind, with the composer and the
 * unboxed change mask appended.
 */
package com.garvolor.app.ui.screens;

import A3.e_2;

import U.n_2;

import g0.o_2;

public final class StatComposable implements e_2 {
    public final String label;

    public final o_2 modifier;

    public final int index;

    public final int kind;

    public final String value;

    /**
     * Arguments arrive as label, value, modifier, index, kind.
     */
    public StatComposable(String str, String str2, o_2 modifier, int i, int i2) {
        this.kind = i2;
        this.label = str;
        this.value = str2;
        this.modifier = modifier;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // A null second argument throws on unboxing before either renderer runs.
                return FocusScreenKt.statCardAt(this.label, this.value, this.modifier, this.index, (n_2) obj, ((Integer) obj2).intValue());
            default:
                return PlannerKt.renderStat(this.label, this.value, this.modifier, this.index, (n_2) obj, ((Integer) obj2).intValue());
        }
    }
}
