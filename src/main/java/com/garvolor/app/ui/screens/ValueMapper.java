/*
 * Maps one value to a sort key or a label for the task, planner, standby and timer screens,
 * choosing the target function by kind. The instance holds no state other than kind.
 */
package com.garvolor.app.ui.screens;

import com.garvolor.app.data.Sub;
import com.garvolor.app.data.Task;
import com.garvolor.app.timer.CdTimer;

/** Single-argument mapper (sort keys, labels); {@code kind} picks the target function. */
public final class ValueMapper implements A3.c_2 {
    /**
     * Ranges from 0 to 15 and also fixes the input type: Task for 0 to 2, 7, 8 and 11 to 13; Long
     * for 3; String for 4 and 9; Sub for 5 and 6; PlannerMode for 10; CdTimer for 14; and Integer
     * for 15.
     */
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast runs before the target is called, so a value of the wrong type for the chosen
        // kind throws ClassCastException. Kind 15 and any value outside 0 to 15 go to lapKey.
        switch (this.kind) {
            case 0:
                return HomeScreenKt.dueDaySortKey((Task) value);
            case 1:
                return HomeScreenKt.negatedPrioritySortKey((Task) value);
            case 2:
                return HomeScreenKt.createdAtSortKey((Task) value);
            case 3:
                return HomeScreenKt.emptyLongAction((Long) value);
            case 4:
                return PlannerKt.hashtagLabel((String) value);
            case 5:
                return PlannerKt.subText((Sub) value);
            case 6:
                return PlannerKt.subPlainText((Sub) value);
            case 7:
                return StandbyScreenKt.taskPriorityKey((Task) value);
            case 8:
                return StandbyScreenKt.dueDayKey((Task) value);
            case 9:
                return TasksScreenKt.hashTagLabel((String) value);
            case 10:
                return TasksScreenKt.ignorePlannerMode((PlannerMode) value);
            case 11:
                return TasksScreenKt.dueDayKey((Task) value);
            case 12:
                return TasksScreenKt.priorityKey((Task) value);
            case 13:
                return TasksScreenKt.createdAtKey((Task) value);
            case 14:
                return TimersUiKt.timerKey((CdTimer) value);
            case 15:
            default:
                return TimersUiKt.lapKey((Integer) value);
        }
    }
}
