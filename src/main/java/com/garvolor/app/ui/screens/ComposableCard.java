/*
 * Binds a subject, a flag, an extra object, a callback and an index. On the two-argument invoke it
 * calls the alarm card, the next-alarm card or a switch row, passing the composer and the unboxed
 * change mask last.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;
import A3.c_2;
import A3.e_2;

import U.n_2;

import com.garvolor.app.data.Alarm;

import g0.o_2;

import n3.g_2;

public final class ComposableCard implements e_2 {
    /**
     * Both constructors store their callback here under the wider n3.c_2 type, and each branch
     * casts it back to a_2 or c_2.
     */
    public final n3.c_2 callback;

    public final Object extra;

    public final boolean flag;

    public final int index;

    public final int kind;

    public final Object subject;

    /**
     * Meant for kinds 0 and 1. With 2, the switch row would cast the stored modifier to String and
     * the a_2 callback to c_2.
     */
    public ComposableCard(Object obj, boolean z, o_2 modifier, a_2 function0, int i, int i2) {
        this.kind = i2;
        this.subject = obj;
        this.flag = z;
        this.extra = modifier;
        this.callback = function0;
        this.index = i;
    }

    /**
     * Fixes kind 2. The image vector goes in subject and the label text in extra.
     */
    public ComposableCard(t0.e_2 imageVector, String str, boolean z, c_2 function1, int i) {
        this.kind = 2;
        this.subject = imageVector;
        this.extra = str;
        this.flag = z;
        this.callback = function1;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return AlarmsScreenKt.showAlarmCard((Alarm) this.subject, this.flag, (o_2) this.extra, (a_2) this.callback, this.index, (n_2) obj, ((Integer) obj2).intValue());
            case 1:
                // Kind 1 reads subject as a g_2, while kind 0 reads it as an Alarm, so the object
                // passed must match the kind.
                return HomeScreenKt.nextAlarmCardComposable((g_2) this.subject, this.flag, (o_2) this.extra, (a_2) this.callback, this.index, (n_2) obj, ((Integer) obj2).intValue());
            default:
                return TimersUiKt.drawSwitchRow((t0.e_2) this.subject, (String) this.extra, this.flag, (c_2) this.callback, this.index, (n_2) obj, ((Integer) obj2).intValue());
        }
    }
}
