/*
 * One-argument callback that routes its argument to one of eight helper functions, chosen by the
 * kind fixed at construction, casting it to the type that helper expects.
 */
package com.garvolor.app.ui.components;

import A3.c_2;

import com.garvolor.app.data.Task;
import com.garvolor.app.ui.theme.GlassKt;
import com.garvolor.app.widget.WidgetsKt;

import m3.b_2;

import n0.C_2;

public final class ComponentDispatchFunction implements c_2 {
    public final int kind;

    public ComponentDispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 6 each pick one helper; any other value, including 7 or a negative number,
        // falls to createdAtKey and so needs a Task. For example, kind 2 with argument 3 calls
        // dayOfWeekShortName(3).
        switch (this.kind) {
            case 0:
                // An argument of the wrong type throws ClassCastException at the cast, before the
                // helper runs.
                return ComponentsKt.negativeOffset((Integer) obj);
            case 1:
                return ComponentsKt.positiveOffset((Integer) obj);
            case 2:
                return ComponentsKt.dayOfWeekShortName((Integer) obj);
            case 3:
                return GlassKt.acceptAll((b_2) obj);
            case 4:
                return GlassKt.applyLensEffect((C_2) obj);
            case 5:
                return WidgetsKt.dueDayKey((Task) obj);
            case 6:
                return WidgetsKt.priorityKey((Task) obj);
            default:
                return WidgetsKt.createdAtKey((Task) obj);
        }
    }
}
