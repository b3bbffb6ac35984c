/*
 * Holds four d0_2 state holders and a kind code, and on each one-argument call forwards all four,
 * in constructor order, with that argument to MainActivityKt$CobaltRoot$5$8$2. Kind 0 treats the
 * argument as a Note for onNote; every other kind treats it as a Habit for onHabit.
 */
package com.garvolor.app;

import U.d0_2;

import com.garvolor.app.data.Habit;
import com.garvolor.app.data.Note;

public final class NoteHabitLambda implements A3.c_2 {
    public final int kind;
    public final d0_2 firstState;
    public final d0_2 secondState;
    public final d0_2 thirdState;
    public final d0_2 fourthState;

    public NoteHabitLambda(d0_2 firstState, d0_2 secondState, d0_2 thirdState, d0_2 fourthState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return MainActivityKt$CobaltRoot$5$8$2.onNote(this.firstState, this.secondState, this.thirdState, this.fourthState, (Note) obj);
            default:
                return MainActivityKt$CobaltRoot$5$8$2.onHabit(this.firstState, this.secondState, this.thirdState, this.fourthState, (Habit) obj);
        }
    }
}
