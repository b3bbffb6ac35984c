/*
 * Holds shared layout constants: a minimum touch size of 48, a minimum text size of 12, and one
 * shape set built at class load from the five UiRadius tokens.
 */
package com.garvolor.app.ui.theme;

import R.Shapes;

import F.e_2;

public final class DesignSpecKt {
    private static final float MinTouch = 48;
    public static final int MIN_TEXT_SP = 12;
    private static final Shapes UiShapes;

    static {
        UiRadius uiRadius = UiRadius.INSTANCE;
        // Passes the radii smallest to largest, xs 8 through xl 28, so each Shapes slot gets the
        // matching size.
        UiShapes = new Shapes(e_2.a(uiRadius.getXs_D9Ej5fM()), e_2.a(uiRadius.getS_D9Ej5fM()), e_2.a(uiRadius.getM_D9Ej5fM()), e_2.a(uiRadius.getL_D9Ej5fM()), e_2.a(uiRadius.getXl_D9Ej5fM()));
    }

    public static final float getMinTouch() {
        return MinTouch;
    }

    public static final Shapes getUiShapes() {
        return UiShapes;
    }
}
