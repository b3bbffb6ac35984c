/*
 * Supplies motion tokens: three duration values, 150, 250 and 400, and one shared easing curve.
 */
package com.garvolor.app.ui.theme;

import androidx.compose.animation.core.CubicBezierEasing;

public final class UiMotion {
    public static final int $stable = 0;
    public static final int FAST = 150;
    public static final UiMotion INSTANCE = new UiMotion();
    public static final int NORMAL = 250;
    public static final int SLOW = 400;


    /**
     * Control points are (0.2, 0) and (0, 1); the same instance is returned by every getEasing
     * call.
     */
    private static final CubicBezierEasing easing = new CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f);

    private UiMotion() {
    }

    public final CubicBezierEasing getEasing() {
        return easing;
    }
}
