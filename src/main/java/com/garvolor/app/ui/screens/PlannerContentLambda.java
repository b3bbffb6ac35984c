/*
 * Two-argument callback for two render calls, renderPlannerScaffold and renderPlannerScreen, whose
 * argument lists have the same shape but different types. The constructor used sets kind. The
 * loosely typed fields primary, secondary, extra and content are then cast back in invoke to the
 * types that constructor accepted. If a field is altered so that it no longer matches kind, the
 * cast fails.
 */
package com.garvolor.app.ui.screens;

import R.G4;

public final class PlannerContentLambda implements A3.e_2 {
    public final int kind;
    public final PlannerMode mode;
    public final A3.c_2 selector;
    public final A3.a_2 onSelect;
    /**
     * Holds a String for kind 0 or an A3.c_2 for kind 1; invoke relies on kind to choose the cast.
     */
    public final Object primary;
    public final A3.a_2 onAction;
    /**
     * Holds a String for kind 0 or a Long for kind 1; a null Long passes the cast and is forwarded
     * without unboxing.
     */
    public final Object secondary;
    /**
     * Holds a G4 for kind 0 or a Long for kind 1.
     */
    public final Object extra;
    /**
     * Declared as n3.c_2 so it can hold either the A3.f_2 of kind 0 or the A3.a_2 of kind 1; both
     * assignments compile, so both types are n3.c_2 subtypes.
     */
    public final n3.c_2 content;
    public final int flags;

    public PlannerContentLambda(PlannerMode mode, A3.c_2 selector, A3.a_2 onSelect, A3.c_2 primary, A3.a_2 onAction, Long secondary, Long extra, A3.a_2 content, int flags) {
        // The argument order follows renderPlannerScreen, which is the call kind 1 makes.
        this.kind = 1;
        this.mode = mode;
        this.selector = selector;
        this.onSelect = onSelect;
        this.primary = primary;
        this.onAction = onAction;
        this.secondary = secondary;
        this.extra = extra;
        this.content = content;
        this.flags = flags;
    }

    public PlannerContentLambda(String primary, PlannerMode mode, A3.c_2 selector, A3.a_2 onSelect, String secondary, A3.a_2 onAction, G4 extra, A3.f_2 content, int flags) {
        // Here primary comes first, matching the parameter order of renderPlannerScaffold.
        this.kind = 0;
        this.primary = primary;
        this.mode = mode;
        this.selector = selector;
        this.onSelect = onSelect;
        this.secondary = secondary;
        this.onAction = onAction;
        this.extra = extra;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any kind other than 0 takes the default branch, but only the two constructors set kind,
        // so it is always 0 or 1.
        switch (this.kind) {
            case 0:
                {
                    U.n_2 composer = (U.n_2) obj;
                    int changed = (Integer) obj2;
                    return PlannerKt.renderPlannerScaffold(
                            (String) this.primary, this.mode, this.selector, this.onSelect, (String) this.secondary, this.onAction,
                            (G4) this.extra, (A3.f_2) this.content, this.flags, composer, changed
                    );
                }
            default:
                {
                    U.n_2 composer = (U.n_2) obj;
                    int changed = (Integer) obj2;
                    return PlannerKt.renderPlannerScreen(
                            this.mode, this.selector, this.onSelect, (A3.c_2) this.primary, this.onAction, (Long) this.secondary,
                            (Long) this.extra, (A3.a_2) this.content, this.flags, composer, changed
                    );
                }
        }
    }
}
