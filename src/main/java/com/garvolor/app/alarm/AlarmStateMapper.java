/*
 * Shares one I_2 drawingState between two AlarmActivityKt helpers: kind 0 passes it with a p0.e_2
 * argument to drawPulse, any other kind with a C_2 argument to applyPulse.
 */
package com.garvolor.app.alarm;

import n0.C_2;

import r.I_2;

public final class AlarmStateMapper implements A3.c_2 {
    public final int kind;
    public final I_2 drawingState;

    public AlarmStateMapper(I_2 drawingState, int kind) {
        this.kind = kind;
        this.drawingState = drawingState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AlarmActivityKt.drawPulse(this.drawingState, (p0.e_2) obj);
            default:
                return AlarmActivityKt.applyPulse(this.drawingState, (C_2) obj);
        }
    }
}
