/*
 * Keeps one alarm and, on invoke, returns a new state derived from it. Kind 0 gives the days
 * state, 1 the vibrate state, and any other value the label state.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;

import com.garvolor.app.data.Alarm;

public final class AlarmStateAction implements a_2 {
    public final Alarm alarm;

    public final int kind;

    public AlarmStateAction(Alarm alarm, int i) {
        this.kind = i;
        this.alarm = alarm;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlarmsScreenKt.createDaysState(this.alarm);
            case 1:
                return AlarmsScreenKt.createVibrateState(this.alarm);
            default:
                return AlarmsScreenKt.createLabelState(this.alarm);
        }
    }
}
