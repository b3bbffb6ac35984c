/*
 * Holds one timer and, on invoke, either performs a card action on it or builds a state from it.
 * Kinds 0 to 4 stop, add a minute, toggle running, reset or delete. Kinds 5 to 7 build the repeat,
 * sound and vibrate states. Kind 8 and any other value build the name state.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;

import com.garvolor.app.timer.CdTimer;

public final class TimerAction implements a_2 {
    public final int kind;

    public final CdTimer timer;

    public TimerAction(CdTimer cdTimer, int i) {
        this.kind = i;
        this.timer = cdTimer;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return TimersUiKt$TimerCard$2.stop(this.timer);
            case 1:
                return TimersUiKt$TimerCard$2.addMinute(this.timer);
            case 2:
                return TimersUiKt$TimerCard$2.toggleRunning(this.timer);
            case 3:
                return TimersUiKt$TimerCard$2.reset(this.timer);
            case 4:
                return TimersUiKt$TimerCard$2.delete(this.timer);
            case 5:
                return TimersUiKt.repeatState(this.timer);
            case 6:
                return TimersUiKt.soundState(this.timer);
            case 7:
                return TimersUiKt.vibrateState(this.timer);
            default:
                return TimersUiKt.nameState(this.timer);
        }
    }
}
