/*
 * Two-argument callback that always calls weekdayHeaderContent. It passes kind along as data with
 * its modifier, flags and defaults, so kind here is an argument, not a branch selector.
 */
package com.garvolor.app.ui.screens;

public final class CalendarGridLambda implements A3.e_2 {
    public final int kind;
    public final g0.o_2 modifier;
    public final int flags;
    public final int defaults;

    /**
     * The constructor order is kind, flags, defaults, modifier, while the call passes modifier
     * before flags.
     */
    public CalendarGridLambda(int kind, int flags, int defaults, g0.o_2 modifier) {
        this.kind = kind;
        this.modifier = modifier;
        this.flags = flags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.n_2 composer = (U.n_2) obj;
        int changed = (Integer) obj2;
        return CalendarScreenKt.weekdayHeaderContent(
                this.kind,
                this.modifier,
                this.flags,
                this.defaults,
                composer,
                changed
        );
    }
}
