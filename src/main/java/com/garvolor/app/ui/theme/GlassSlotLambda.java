/*
 * Routes one Function2 by kind to one of three composables: the Christmas decor or either sea
 * backdrop. Each call gets the stored modifier and two ints, plus the Composer and int that invoke
 * receives.
 */
package com.garvolor.app.ui.theme;

import A3.Function2;

import U.Composer;

import g0.Modifier;

public final class GlassSlotLambda implements Function2 {
    // Selects which composable this shared lambda class calls back into.
    public final int kind;
    public final Modifier modifier;
    public final int first;
    public final int second;

    /**
     * Argument order differs from field order: kind comes third and modifier last.
     */
    public GlassSlotLambda(int first, int second, int kind, Modifier modifier) {
        this.kind = kind;
        this.modifier = modifier;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // Both casts happen before the switch, so wrong argument types fail whatever the kind.
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        switch (kind) {
            case 0:
                int first = this.first;
                int second = this.second;
                return ChristmasKitKt.invokeXmasDecor(this.modifier, first, second, composer, changed);
            case 1:
                int first2 = this.first;
                int second2 = this.second;
                return GlassKt.invokeSeaBackdropAlt(this.modifier, first2, second2, composer, changed);
            // Any kind other than 0 or 1, including 2, draws the primary sea backdrop.
            default:
                int first3 = this.first;
                int second3 = this.second;
                return GlassKt.invokeSeaBackdrop(this.modifier, first3, second3, composer, changed);
        }
    }
}
