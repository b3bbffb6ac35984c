/*
 * Two-argument callback that stores six values shared by two render calls, renderNotesScreen and
 * renderHabitsScreen. It forwards them unchanged, with the caller's two arguments; kind chooses
 * which call is made.
 */
package com.garvolor.app.ui.screens;

public final class PlannerBarLambda implements A3.e_2 {
    public final int kind;
    public final PlannerMode mode;
    public final A3.c_2 selector;
    public final A3.a_2 onSelect;
    /**
     * May be null; it is passed on as a Long and never unboxed here.
     */
    public final Long dueDate;
    public final A3.a_2 onAction;
    public final int flags;

    /**
     * kind is the last parameter; any value other than 0 selects renderHabitsScreen.
     */
    public PlannerBarLambda(PlannerMode mode, A3.c_2 selector, A3.a_2 onSelect, Long dueDate, A3.a_2 onAction, int flags, int kind) {
        this.kind = kind;
        this.mode = mode;
        this.selector = selector;
        this.onSelect = onSelect;
        this.dueDate = dueDate;
        this.onAction = onAction;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    U.n_2 composer = (U.n_2) obj;
                    // obj2 is unboxed to int, so a null or non-Integer second argument throws
                    // before either render call runs.
                    int changed = (Integer) obj2;
                    return PlannerKt.renderNotesScreen(
                            this.mode,
                            this.selector,
                            this.onSelect,
                            this.dueDate,
                            this.onAction,
                            this.flags,
                            composer,
                            changed
                    );
                }
            default:
                {
                    U.n_2 composer = (U.n_2) obj;
                    int changed = (Integer) obj2;
                    // The arguments are the same, in the same order, as in the kind-0 call; only
                    // the called function differs.
                    return PlannerKt.renderHabitsScreen(
                            this.mode,
                            this.selector,
                            this.onSelect,
                            this.dueDate,
                            this.onAction,
                            this.flags,
                            composer,
                            changed
                    );
                }
        }
    }
}
