/*
 * One-argument callback over a single target: kind 0 unboxes a Long for onStarted and kind 1 an
 * Integer for onLaunch, both casting the target to EcosystemActivity; any other kind casts the
 * target to A3.a_2 and the argument to Throwable for onLaunchError.
 */
package com.garvolor.app.eco;

import A3.c_2;

public final class EcosystemCallback implements c_2 {
    public final Object target;
    public final int kind;

    public EcosystemCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return EcosystemActivity$onCreate$1$1.onStarted((EcosystemActivity) this.target, ((Long) obj).longValue());
            case 1:
                return EcosystemActivity$onCreate$1$1.onLaunch((EcosystemActivity) this.target, ((Integer) obj).intValue());
            default:
                return EcosystemActivityKt.onLaunchError((A3.a_2) this.target, (Throwable) obj);
        }
    }
}
