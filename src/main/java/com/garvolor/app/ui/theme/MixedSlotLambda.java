/*
 * Holds one of three callbacks, chosen by kind: two Christmas overlay variants that take a
 * Modifier, or the alarm's slide-to-stop restart, which takes a Function0. Each call also receives
 * tag, the Composer and an int.
 */
package com.garvolor.app.ui.theme;

import A3.Function0;

import A3.Function2;

import U.Composer;

import com.garvolor.app.alarm.AlarmActivityKt;

import g0.Modifier;

public final class MixedSlotLambda implements Function2 {
    // Selects which composable this shared lambda class calls back into.
    public final int kind;
    /**
     * Must be a Modifier for kinds 0 and 1 and a Function0 otherwise; invoke casts it without
     * checking.
     */
    public final Object source;
    public final int tag;

    public MixedSlotLambda(int tag, int kind, Object source) {
        this.kind = kind;
        this.source = source;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        switch (kind) {
            case 0:
                return ChristmasKitKt.invokeXmasOverlay((Modifier) this.source, this.tag, composer, changed);
            case 1:
                return ChristmasKitKt.invokeXmasOverlayAlt((Modifier) this.source, this.tag, composer, changed);
            // Every kind other than 0 or 1 lands here.
            default:
                return AlarmActivityKt.slideToStopRestart((Function0) this.source, this.tag, composer, changed);
        }
    }
}
