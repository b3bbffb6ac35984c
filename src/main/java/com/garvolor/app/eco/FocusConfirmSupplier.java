/*
 * Zero-argument callback over one a0_2 counter: kind 0 calls minus and any other kind plus in
 * EcosystemActivityKt$FocusConfirm$2, both receiving the same counter.
 */
package com.garvolor.app.eco;

import U.a0_2;

public final class FocusConfirmSupplier implements A3.a_2 {
    public final a0_2 counter;
    public final int kind;

    public FocusConfirmSupplier(int kind, a0_2 counter) {
        this.kind = kind;
        this.counter = counter;
    }

    @Override
    public final Object invoke() {
        return switch (this.kind) {
            case 0 -> EcosystemActivityKt$FocusConfirm$2.minus(this.counter);
            default -> EcosystemActivityKt$FocusConfirm$2.plus(this.counter);
        };
    }
}
