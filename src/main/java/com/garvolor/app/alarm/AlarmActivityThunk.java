/*
 * Zero-argument callback bound to one AlarmActivity: kind 0 runs stopAlarm and any other kind runs
 * snoozeAlarm from AlarmActivity$onCreate$1$1, returning that call's result.
 */
package com.garvolor.app.alarm;

public final class AlarmActivityThunk implements A3.a_2 {
    public final int kind;
    public final AlarmActivity activity;

    public AlarmActivityThunk(AlarmActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlarmActivity$onCreate$1$1.stopAlarm(this.activity);
            default:
                return AlarmActivity$onCreate$1$1.snoozeAlarm(this.activity);
        }
    }
}
