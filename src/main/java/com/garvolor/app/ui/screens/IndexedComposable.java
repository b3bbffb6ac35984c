/*
 * Binds a subject and an index. On the two-argument invoke it casts the first argument to the
 * composer n_2 and unboxes the second Integer, then calls the alarms screen for kind 0 or the mini
 * task row otherwise.
 */
package com.garvolor.app.ui.screens;

import A3.c_2;
import A3.e_2;

import U.n_2;

import com.garvolor.app.data.Task;

public final class IndexedComposable implements e_2 {
    public final int index;

    public final int kind;

    public final Object subject;

    /**
     * Arguments arrive as index, kind, subject.
     */
    public IndexedComposable(int i, int i2, Object obj) {
        this.kind = i2;
        this.subject = obj;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // A null second argument fails on unboxing for either kind.
                return AlarmsScreenKt.showAlarmsScreen((c_2) this.subject, this.index, (n_2) obj, ((Integer) obj2).intValue());
            default:
                return HomeScreenKt.miniTaskRowComposable((Task) this.subject, this.index, (n_2) obj, ((Integer) obj2).intValue());
        }
    }
}
