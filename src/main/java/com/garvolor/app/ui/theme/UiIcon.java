/*
 * Provides three icon sizes, 18, 24 and 32, through a singleton whose getters read static fields.
 */
package com.garvolor.app.ui.theme;

public final class UiIcon {
    public static final int $stable = 0;
    /**
     * Created before the static block runs, so the sizes are still zero during construction; the
     * private constructor reads none of them.
     */
    public static final UiIcon INSTANCE = new UiIcon();
    private static final float large;
    private static final float normal;
    private static final float small;

    static {
        small = 18;
        normal = 24;
        large = 32;
    }

    private UiIcon() {
    }

    public final float getLarge_D9Ej5fM() {
        return large;
    }

    public final float getNormal_D9Ej5fM() {
        return normal;
    }

    public final float getSmall_D9Ej5fM() {
        return small;
    }
}
