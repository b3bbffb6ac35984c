/*
 * Captures a subject, a long time, one holder and three further objects. On invoke it casts them
 * for the handler chosen by kind: skipping one occurrence, ending the series before the time, or
 * choosing a task repeat.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;

import K3.B_2;

import R.b4;

import U.d0_2;

import com.garvolor.app.data.Event;
import com.garvolor.app.data.Repeat;

public final class SeriesAction implements a_2 {
    public final Object fourth;

    public final Object second;

    public final Object third;

    public final int kind;

    public final d0_2 state;

    public final Object subject;

    public final long time;

    /**
     * Kind is the last argument. The time is stored unchanged and passed through to every branch.
     */
    public SeriesAction(Object obj, long j, d0_2 mutableStateHolder, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.subject = obj;
        this.time = j;
        this.state = mutableStateHolder;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 read second, third and fourth as scope, snackbar host and
                // callback. The default reads all three as d0_2 holders, so the objects given at
                // construction must fit the kind.
                return EventSheetKt$EventSheet$8.skipOccurrence((Event) this.subject, this.time, this.state, (B_2) this.second, (b4) this.third, (a_2) this.fourth);
            case 1:
                return EventSheetKt$EventSheet$8.endSeriesBefore((Event) this.subject, this.time, this.state, (B_2) this.second, (b4) this.third, (a_2) this.fourth);
            default:
                return TasksScreenKt$TaskSheet$2.onRepeatSelected((Repeat) this.subject, this.time, this.state, (d0_2) this.second, (d0_2) this.third, (d0_2) this.fourth);
        }
    }
}
