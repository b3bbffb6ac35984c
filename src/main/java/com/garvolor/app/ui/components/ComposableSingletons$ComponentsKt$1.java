/*
 * Stateless shared two-argument callback, wrapped once by ComposableSingletons$ComponentsKt, whose
 * only work is a conditional call on its first argument.
 */
package com.garvolor.app.ui.components;

import A3.e_2;

import U.n_2;
import U.r_2;

final class ComposableSingletons$ComponentsKt$1 implements e_2 {
    public static final ComposableSingletons$ComponentsKt$1 INSTANCE = new ComposableSingletons$ComponentsKt$1();

    public ComposableSingletons$ComponentsKt$1() {
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Unboxes the second argument as a Number, so a non-Number there throws
        // ClassCastException, then returns n3.n_2.a whatever happened.
        invoke((n_2) obj, ((Number) obj2).intValue());
        return n3.n_2.a;
    }

    public final void invoke(n_2 composer, int i) {
        // The cast and the B()/P() check run only when the low two bits of i are exactly binary 10
        // (for example i = 6); other values such as 3 or 5 do nothing.
        if ((i & 3) == 2) {
            r_2 composerImpl = (r_2) composer;
            if (composerImpl.B()) {
                composerImpl.P();
            }
        }
    }
}
