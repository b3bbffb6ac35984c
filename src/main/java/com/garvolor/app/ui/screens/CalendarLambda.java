/*
 * Two-argument callback whose constructor decides what it calls. One constructor makes it call
 * syncPagerContent with a stored M, an int value and a one-argument action. The other makes it
 * call recomposeSettingsScreen with two stored no-argument callbacks.
 */
package com.garvolor.app.ui.screens;

import C.M;

public final class CalendarLambda implements A3.e_2 {
    public final int kind;
    /**
     * Holds an M for kind 0 or an A3.a_2 for kind 1; it is cast back in invoke.
     */
    public final Object subject;
    /**
     * Declared as n3.c_2 so it can hold either an A3.c_2 (kind 0) or an A3.a_2 (kind 1).
     */
    public final n3.c_2 action;
    public final int value;
    public final int flags;

    public CalendarLambda(A3.a_2 subject, A3.a_2 action, int value, int flags) {
        this.kind = 1;
        this.subject = subject;
        this.action = action;
        this.value = value;
        this.flags = flags;
    }

    /**
     * Here value comes before action, unlike the other constructor; the two are told apart by the
     * M and A3.c_2 parameter types.
     */
    public CalendarLambda(M subject, int value, A3.c_2 action, int flags) {
        this.kind = 0;
        this.subject = subject;
        this.value = value;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    U.n_2 composer = (U.n_2) obj;
                    int changed = (Integer) obj2;
                    return CalendarScreenKt.syncPagerContent(
                            (M) this.subject,
                            this.value,
                            (A3.c_2) this.action,
                            this.flags,
                            composer,
                            changed
                    );
                }
            default:
                {
                    U.n_2 composer = (U.n_2) obj;
                    int changed = (Integer) obj2;
                    // subject is passed before action, so swapping them at construction would swap
                    // the two callbacks that recomposeSettingsScreen receives.
                    return SettingsScreenKt.recomposeSettingsScreen(
                            (A3.a_2) this.subject,
                            (A3.a_2) this.action,
                            this.value,
                            this.flags,
                            composer,
                            changed
                    );
                }
        }
    }
}
