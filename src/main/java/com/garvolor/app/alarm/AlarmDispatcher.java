/*
 * One-argument callback whose stored object changes type with kind: kind 0 casts it to a0_2 and
 * the argument to l_2 for onSizeChanged; other kinds cast it to r.d_2 and the argument to Z0.d_2
 * for thumbOffset.
 */
package com.garvolor.app.alarm;

import U.a0_2;

import Z0.l_2;

public final class AlarmDispatcher implements A3.c_2 {
    public final int kind;
    /**
     * Typed Object because its class differs by kind; a mismatch only surfaces as
     * ClassCastException inside invoke.
     */
    public final Object requestDismissPillState;

    public AlarmDispatcher(int kind, Object requestDismissPillState) {
        this.kind = kind;
        this.requestDismissPillState = requestDismissPillState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AlarmActivityKt.onSizeChanged((a0_2) this.requestDismissPillState, (l_2) obj);
            default:
                return AlarmActivityKt.thumbOffset((r.d_2) this.requestDismissPillState, (Z0.d_2) obj);
        }
    }
}
