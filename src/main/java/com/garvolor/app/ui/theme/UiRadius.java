/*
 * Provides five corner radius tokens, xs 8 up to xl 28, through a singleton. DesignSpecKt reads
 * all five to build its shape set.
 */
package com.garvolor.app.ui.theme;

public final class UiRadius {
    public static final int $stable = 0;
    /**
     * Instantiated before the static block assigns the radii. The getters read the fields at call
     * time, so callers see the assigned values once class initialization finishes.
     */
    public static final UiRadius INSTANCE = new UiRadius();
    private static final float l;
    private static final float m;
    private static final float s;
    private static final float xl;
    private static final float xs;

    static {
        xs = 8;
        s = 12;
        m = 16;
        l = 20;
        xl = 28;
    }

    private UiRadius() {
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
}
