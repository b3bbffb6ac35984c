/*
 * One-argument callback that combines a stored timestamp with each item it receives to produce a
 * key: notScheduledKey or doneOnKey for a Habit, or agendaItemKey for a CalItem.
 */
package com.garvolor.app.ui.screens;

import com.garvolor.app.data.Habit;

public final class HabitsScreenLambda implements A3.c_2 {
    public final int kind;
    public final long timestamp;

    public HabitsScreenLambda(int kind, long timestamp) {
        this.kind = kind;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds other than 0 and 1 expect a CalItem; passing a Habit then fails at the cast.
        switch (this.kind) {
            case 0:
                return PlannerKt$HabitsScreen$3.notScheduledKey(this.timestamp, (Habit) obj);
            case 1:
                return PlannerKt$HabitsScreen$3.doneOnKey(this.timestamp, (Habit) obj);
            default:
                return CalendarScreenKt.agendaItemKey(this.timestamp, (CalItem) obj);
        }
    }
}
