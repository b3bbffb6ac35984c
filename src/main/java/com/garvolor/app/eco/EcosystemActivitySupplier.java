/*
 * Zero-argument callback for one EcosystemActivity: kind 0 calls onStopConfirmed and any other
 * kind onStopCancelled in EcosystemActivity$onCreate$1$1, returning that call's result.
 */
package com.garvolor.app.eco;

public final class EcosystemActivitySupplier implements A3.a_2 {
    public final EcosystemActivity target;
    public final int kind;

    public EcosystemActivitySupplier(EcosystemActivity ecosystemActivity, int kind) {
        this.kind = kind;
        this.target = ecosystemActivity;
    }

    @Override
    public final Object invoke() {
        return switch (this.kind) {
            case 0 -> EcosystemActivity$onCreate$1$1.onStopConfirmed(this.target);
            default -> EcosystemActivity$onCreate$1$1.onStopCancelled(this.target);
        };
    }
}
