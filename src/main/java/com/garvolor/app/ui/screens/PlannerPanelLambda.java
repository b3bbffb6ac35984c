/*
 * Two-argument callback that stores a modifier, a no-argument callback, a count and flags. It
 * passes them, plus its own two arguments, to renderHabitsHomeCard when kind is 0, otherwise to
 * renderHabitsHome.
 */
package com.garvolor.app.ui.screens;

public final class PlannerPanelLambda implements A3.e_2 {
    public final int kind;
    public final g0.o_2 modifier;
    public final A3.a_2 cancel;
    public final int count;
    public final int flags;

    /**
     * kind comes last and is fixed for the object's life, so one instance always calls the same
     * function.
     */
    public PlannerPanelLambda(g0.o_2 modifier, A3.a_2 cancel, int count, int flags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.cancel = cancel;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    U.n_2 composer = (U.n_2) obj;
                    // Unboxing obj2 throws on null or on a non-Integer value.
                    int changed = (Integer) obj2;
                    return PlannerKt.renderHabitsHomeCard(this.modifier, this.cancel, this.count, this.flags, composer, changed);
                }
            default:
                {
                    U.n_2 composer = (U.n_2) obj;
                    int changed = (Integer) obj2;
                    return PlannerKt.renderHabitsHome(this.modifier, this.cancel, this.count, this.flags, composer, changed);
                }
        }
    }
}
