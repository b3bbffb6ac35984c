/*
 * Routes a one-argument callback by kind to a sparkle draw, a glass haze setup, a sea backdrop
 * draw or a window blur enable. It casts payload and argument to the types each branch needs.
 */
package com.garvolor.app.ui.theme;

import A3.Function0;

import A3.Function1;

import android.view.View;

import m3.g_2;

import r.I_2;

import p0.c_2;

import p0.e_2;

public final class DispatchCallback implements Function1 {
    // Selects which callback this shared lambda class runs.
    public final int kind;
    /**
     * Its type depends on kind: I_2 for 0, Function0 for 1, Glass for 2 and View otherwise.
     */
    public final Object payload;

    public DispatchCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p1) {
        // The casts sit inside each case, so only the chosen branch's types are checked.
        switch (this.kind) {
            case 0:
                return ChristmasKitKt$xmasSparkle$1.drawSparkle((I_2) this.payload, (c_2) p1);
            case 1:
                return GlassKt.configureGlassHaze((Function0) this.payload, (g_2) p1);
            case 2:
                return GlassKt.drawSeaBackdrop((Glass) this.payload, (e_2) p1);
            default:
                return GlassKt.enableWindowBlur((View) this.payload, (U.I_2) p1);
        }
    }
}
