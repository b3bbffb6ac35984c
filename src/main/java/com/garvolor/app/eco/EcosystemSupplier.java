/*
 * Zero-argument supplier whose kind picks one of twelve results: the Ecosystem main handler, a
 * Sync instance, glass and theme defaults, the result of N.g(), a null, l_2.f, or a new r_2 built
 * with 10 or 3.
 */
package com.garvolor.app.eco;

import com.garvolor.app.sync.Sync;
import com.garvolor.app.ui.theme.GlassKt;
import com.garvolor.app.ui.theme.ThemeKt;

import m3.l_2;
import m3.r_2;

import n0.N;

public final class EcosystemSupplier implements A3.a_2 {
    public final int kind;

    public EcosystemSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Ecosystem.createMainHandler();
            case 1:
                return Sync.createInstance();
            case 2:
                return GlassKt.glassStyleDefault();
            case 3:
                return GlassKt.glassSettingsDefault();
            case 4:
                return ThemeKt.colorsDefault();
            case 5:
                return ThemeKt.paletteDefault();
            case 6:
                return ThemeKt.accentDefault();
            case 7:
                return N.g();
            // In Java, reading a static field of another class initialises that class on first
            // access, which is the only effect here besides returning null.
            case 8:
                {
                    // Touches the static field before yielding no value.
                    D0.h_2 ignored = m3.f_2.a;
                    return null;
                }
            case 9:
                return new r_2(10);
            case 10:
                return l_2.f;
            // Every kind above 10 or below 0 falls through to new r_2(3).
            default:
                return new r_2(3);
        }
    }
}
