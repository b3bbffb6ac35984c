/*
 * Wraps one of three composable calls behind a single Function2, chosen by kind. invoke casts its
 * arguments to a Composer and an int. It then forwards them, with the stored enabled flag,
 * content, index and count, to the Christmas scope, the app theme or the analog clock.
 */
package com.garvolor.app.ui.theme;

import A3.Function2;

import U.Composer;

import com.garvolor.app.ui.screens.StandbyScreenKt;

import g0.Modifier;

public final class ThemeSlotLambda implements Function2 {
    public final boolean enabled;
    /**
     * Holds a Function2 for kinds 0 and 1 and a Modifier for the clock kind. invoke casts it
     * without checking, so a mismatched pair throws ClassCastException.
     */
    public final Object content;
    public final int index;
    public final int count;
    // Selects which composable this shared lambda class calls back into.
    public final int kind;

    /**
     * Always yields the clock kind, 2, and stores the Modifier in content.
     */
    public ThemeSlotLambda(Modifier modifier, boolean enabled, int index, int count) {
        this.kind = 2;
        this.content = modifier;
        this.enabled = enabled;
        this.index = index;
        this.count = count;
    }

    /**
     * The caller chooses kind. Use 0 or 1 with a Function2, because any other kind routes to the
     * clock branch and casts content to Modifier.
     */
    public ThemeSlotLambda(boolean enabled, Function2 content, int index, int count, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.content = content;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) p1;
                // Unboxing a null second argument throws NullPointerException.
                int changed = (Integer) p2;
                int index = this.index;
                int count = this.count;
                return ChristmasKitKt.invokeXmasScope(this.enabled, (Function2) this.content, index, count, composer, changed);
            case 1:
                Composer composer2 = (Composer) p1;
                int changed2 = (Integer) p2;
                int index2 = this.index;
                int count2 = this.count;
                return ThemeKt.invokeAppTheme(this.enabled, (Function2) this.content, index2, count2, composer2, changed2);
            // Reached for kind 2 and for any value other than 0 or 1.
            default:
                Composer composer3 = (Composer) p1;
                int changed3 = (Integer) p2;
                int index3 = this.index;
                int count3 = this.count;
                return StandbyScreenKt.recomposeAnalogClock((Modifier) this.content, this.enabled, index3, count3, composer3, changed3);
        }
    }
}
