/*
 * Holds one shared callback: an a_2 built in the static initializer around
 * ComposableSingletons$ComponentsKt$1.INSTANCE and handed out by the getter.
 */
package com.garvolor.app.ui.components;

import A3.e_2;

import c0.a_2;

public final class ComposableSingletons$ComponentsKt {

    public static final ComposableSingletons$ComponentsKt INSTANCE = new ComposableSingletons$ComponentsKt();

    private static e_2 lambda_1;

    static {
        // Built once at class load, so every getter caller receives the same a_2 instance.
        lambda_1 = new a_2(986648032, ComposableSingletons$ComponentsKt$1.INSTANCE, false);
    }

    public final e_2 getLambda_1$app_release() {
        return lambda_1;
    }
}
