/*
 * Holds five d0_2 state holders and a kind code, and on each one-argument call forwards all five,
 * in constructor order, plus that argument to a handler in MainActivityKt$CobaltRoot$5$8$2. Kind 0
 * casts the argument to Task and calls onTask; every other kind casts it to Event and calls
 * onEvent.
 */
package com.garvolor.app;

import U.d0_2;

import com.garvolor.app.data.Event;
import com.garvolor.app.data.Task;

public final class TaskEventLambda implements A3.c_2 {
    public final int kind;
    public final d0_2 firstState;
    public final d0_2 secondState;
    public final d0_2 thirdState;
    public final d0_2 fourthState;
    public final d0_2 fifthState;

    public TaskEventLambda(d0_2 firstState, d0_2 secondState, d0_2 thirdState, d0_2 fourthState, d0_2 fifthState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return MainActivityKt$CobaltRoot$5$8$2.onTask(this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, (Task) obj);
            default:
                // Any kind other than 0 lands here, so a Task passed under kind 1 fails with
                // ClassCastException.
                return MainActivityKt$CobaltRoot$5$8$2.onEvent(this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, (Event) obj);
        }
    }
}
