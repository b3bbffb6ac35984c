/*
 * Wraps a content Function2 and a size so either glass screen composable can be called as a plain
 * Function2. Kind 0 calls the primary screen and any other kind the alternate.
 */
package com.garvolor.app.ui.theme;

import A3.Function2;

import U.Composer;

public final class GlassWrapperLambda implements Function2 {
    public final Function2 content;
    // Selects which composable this shared lambda class calls back into.
    public final int kind;
    public final int size;

    /**
     * The constructor takes content first and kind last, unlike the field order.
     */
    public GlassWrapperLambda(Function2 content, int size, int kind) {
        this.kind = kind;
        this.content = content;
        this.size = size;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer) p1;
        // A null second argument fails on unboxing before either screen is called.
        int changed = (Integer) p2;
        switch (kind) {
            case 0:
                return GlassKt.invokeGlassScreen(this.content, this.size, composer, changed);
            default:
                return GlassKt.invokeGlassScreenAlt(this.content, this.size, composer, changed);
        }
    }
}
