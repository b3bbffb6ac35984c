/*
 * Wraps one untyped argument and, on the no-argument invoke, casts it to the type the chosen kind
 * expects and returns the result of the matching screen helper. Nothing checks the argument at
 * construction. A mismatch between kind and argument type therefore shows up only as a
 * ClassCastException inside invoke.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;

import C.M;

import K3.B_2;

import U.a0_2;

import y.w_2;

import android.content.Context;

import com.garvolor.app.timer.Stopwatch;

import java.util.List;

public final class ArgDispatchAction implements a_2 {
    public final Object arg;

    public final int kind;

    /**
     * Kind comes first, then the argument.
     */
    public ArgDispatchAction(int i, Object obj) {
        this.kind = i;
        this.arg = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AccountScreenKt$SignedIn$1$2.launchSyncFromScope((B_2) this.arg);
            case 1:
                return CalendarScreenKt$SyncPager$2$1.pagerPage((M) this.arg);
            case 2:
                return PlannerKt$HabitCard$1.invokeToggle((a_2) this.arg);
            case 3:
                return TimersUiKt$stopwatchContent$1$1.lapOrReset((Stopwatch) this.arg);
            case 4:
                return AccountScreenKt.createPrefillState((String) this.arg);
            case 5:
                return AlarmsScreenKt.bumpRefreshCounter((a0_2) this.arg);
            case 6:
                return AlarmsScreenKt.openFullScreenSettings((Context) this.arg);
            case 7:
                return StandbyScreenKt.pageCountOf((List) this.arg);
            // Kinds 0 through 7 are matched exactly. Any other value, such as 8 or -1, reads arg
            // as a w_2 for the start check.
            default:
                return TasksScreenKt.isAtStart((w_2) this.arg);
        }
    }
}
