/*
 * Two-argument callback that stores the arguments for one of two render calls, auroraBackground or
 * renderHabitHeatMap, chosen by which constructor built it. invoke casts its own two arguments and
 * forwards them along with the stored fields.
 */
package com.garvolor.app.ui.components;

import A3.e_2;

import U.n_2;

import com.garvolor.app.data.Habit;
import com.garvolor.app.ui.screens.PlannerKt;

import g0.o_2;

import java.util.List;

public final class ComponentsPaintLambda implements e_2 {
    /**
     * 0 when built from a List, 1 when built from a Habit; set once and read only by invoke.
     */
    public final int kind;
    /**
     * Holds the List for kind 0 or the Habit for kind 1; invoke casts it back, so the constructor
     * used and the kind always agree.
     */
    public final Object subject;
    public final long stamp;
    public final int count;
    public final o_2 modifier;
    public final int flags;
    public final int defaults;

    public ComponentsPaintLambda(o_2 modifier, long stamp, List list, int count, int flags, int defaults) {
        this.kind = 0;
        this.modifier = modifier;
        this.stamp = stamp;
        this.subject = list;
        this.count = count;
        this.flags = flags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    n_2 composer = (n_2) obj;
                    // Unboxing obj2 throws NullPointerException on null and ClassCastException if
                    // it is not an Integer.
                    int changed = (Integer) obj2;
                    return ComponentsKt.auroraBackground(this.modifier, this.stamp, (List) this.subject, this.count, this.flags, this.defaults, composer, changed);
                }
            default:
                {
                    n_2 composer = (n_2) obj;
                    int changed = (Integer) obj2;
                    // The order differs from the kind-0 call: here stamp and count come before
                    // modifier.
                    return PlannerKt.renderHabitHeatMap((Habit) this.subject, this.stamp, this.count, this.modifier, this.flags, this.defaults, composer, changed);
                }
        }
    }

    public ComponentsPaintLambda(Habit habit, long stamp, int count, o_2 modifier, int flags, int defaults) {
        this.kind = 1;
        this.subject = habit;
        this.stamp = stamp;
        this.count = count;
        this.modifier = modifier;
        this.flags = flags;
        this.defaults = defaults;
    }
}
