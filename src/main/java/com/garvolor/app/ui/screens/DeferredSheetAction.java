package com.garvolor.app.ui.screens;

import A3.a_2;

import K3.B_2;

import R.b4;
import R.z1_2;

import U.b0_2;
import U.d0_2;

import com.garvolor.app.data.Alarm;
import com.garvolor.app.data.Repeat;
import com.garvolor.app.data.Task;
import com.garvolor.app.timer.CdTimer;

/**
 * Captures four values of mixed types and, on invoke, casts them back and passes them to a sheet
 * handler chosen by kind. The two constructors place their arguments in different fields, so the
 * constructor must match the kind.
 */
public final class DeferredSheetAction implements a_2 {
    public final int kind;

    public final Object first;

    public final Object fourth;

    public final Object second;

    public final Object third;

    /**
     * Stores obj in second and the first holder in first. Kinds 0, 2 and 4 read them this way:
     * second as the scope, repeat or z1_2 value, and first as a d0_2.
     */
    public DeferredSheetAction(Object obj, d0_2 mutableStateHolder, d0_2 mutableStateHolder2, Object obj2, int i) {
        this.kind = i;
        this.second = obj;
        this.first = mutableStateHolder;
        this.third = mutableStateHolder2;
        this.fourth = obj2;
    }

    /**
     * Stores the item in first and the B_2 in second, as kinds 1, 3 and the default expect. With
     * kind 0, 2 or 4, invoke would cast the stored objects to types they were not given as.
     */
    public DeferredSheetAction(Object obj, B_2 obj2, b4 obj3, a_2 obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AccountScreenKt$SignedIn$2$2.runConfirmedAction((B_2) this.second, (d0_2) this.first, (d0_2) this.third, (String) this.fourth);
            case 1:
                return AlarmsScreenKt$AlarmSheet$2.onDeleteClick((Alarm) this.first, (B_2) this.second, (b4) this.third, (a_2) this.fourth);
            case 2:
                return EventSheetKt$EventSheet$2.selectRepeat((Repeat) this.second, (d0_2) this.first, (d0_2) this.third, (b0_2) this.fourth);
            case 3:
                return TasksScreenKt$TaskSheet$2.onDeleteTask((Task) this.first, (B_2) this.second, (b4) this.third, (a_2) this.fourth);
            case 4:
                return TasksScreenKt$TaskSheet$7.onDateSelected((z1_2) this.second, (d0_2) this.first, (d0_2) this.third, (d0_2) this.fourth);
            // Any kind other than 0 to 4 deletes a timer, reading first as the CdTimer.
            default:
                return TimersUiKt$TimerSheet$2.onDeleteClick((CdTimer) this.first, (B_2) this.second, (b4) this.third, (a_2) this.fourth);
        }
    }
}
