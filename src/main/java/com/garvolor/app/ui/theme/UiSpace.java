/*
 * Provides six spacing tokens, xs 4 through xxl 32, through a singleton whose getters read static
 * fields.
 */
package com.garvolor.app.ui.theme;

public final class UiSpace {
    public static final int $stable = 0;
    /**
     * Created before the static block assigns the values; getters read them at call time, so they
     * return the assigned numbers after initialization.
     */
    public static final UiSpace INSTANCE = new UiSpace();
    private static final float l;
    private static final float m;
    private static final float s;
    private static final float xl;
    private static final float xs;
    private static final float xxl;

    static {
        // Steps grow by 4 up to l (4, 8, 12, 16) and by 8 after that (24, 32), so the scale is not
        // uniform.
        xs = 4;
        s = 8;
        m = 12;
        l = 16;
        xl = 24;
        xxl = 32;
    }

    private UiSpace() {
    }

    public final float getL_D9Ej5fM() {
        return l;
    }

    public final float getM_D9Ej5fM() {
        return m;
    }

    public final float getS_D9Ej5fM() {
        return s;
    }

    public final float getXl_D9Ej5fM() {
        return xl;
    }

    public final float getXs_D9Ej5fM() {
        return xs;
    }

    public final float getXxl_D9Ej5fM() {
        return xxl;
    }
}
