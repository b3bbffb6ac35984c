/*
 * Binds a stored int to one of two window blur composables and supplies the Composer and int from
 * invoke. Kind 0 picks the primary blur and any other kind the alternate.
 */
package com.garvolor.app.ui.theme;

import A3.Function2;

import U.Composer;

public final class GlassLambdaPair implements Function2 {
    /**
     * Passed unchanged as the first argument to whichever blur call runs.
     */
    public final int seed;
    // Selects which composable this shared lambda class calls back into.
    public final int kind;

    public GlassLambdaPair(int seed, int kind) {
        this.kind = kind;
        this.seed = seed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        switch (kind) {
            case 0:
                return GlassKt.invokeGlassWindowBlur(this.seed, composer, changed);
            default:
                return GlassKt.invokeGlassWindowBlurAlt(this.seed, composer, changed);
        }
    }
}
