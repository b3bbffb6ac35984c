/*
 * Binds an item, a second slot object and an index. On the two-argument invoke it treats the first
 * argument as the composer n_2 and the second as an Integer change mask, and forwards all five to
 * the composable chosen by kind. The slot is cast to a_2, c_2 or String depending on kind, so
 * construction must pair each kind with the matching slot type.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;
import A3.c_2;
import A3.e_2;

import U.n_2;

import com.garvolor.app.data.Alarm;
import com.garvolor.app.data.DeviceEvent;
import com.garvolor.app.data.Note;
import com.garvolor.app.data.Task;
import com.garvolor.app.timer.CdTimer;

import java.util.Set;

public final class ComposableDispatch implements e_2 {
    public final Object item;

    public final int index;

    public final int kind;

    public final Object slot;

    /**
     * Arguments arrive as index, kind, item, slot, which is not the order invoke reads them in.
     */
    public ComposableDispatch(int i, int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.item = obj;
        this.slot = obj2;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        n_2 composer = (n_2) obj;
        // Unboxing happens before the switch, so a null second argument throws for every kind.
        int changed = (Integer) obj2;
        switch (this.kind) {
            case 0:
                return AlarmsScreenKt.showAlarmSheet((Alarm) this.item, (a_2) this.slot, this.index, composer, changed);
            case 1:
                return CalendarScreenKt.deviceEventDialogContent((DeviceEvent) this.item, (a_2) this.slot, this.index, composer, changed);
            case 2:
                return EventSheetKt.restartWeekdayPicker((Set) this.item, (c_2) this.slot, this.index, composer, changed);
            case 3:
                return FocusScreenKt.histStatAt((String) this.item, (String) this.slot, this.index, composer, changed);
            case 4:
                return PlannerKt.renderNoteCard((Note) this.item, (a_2) this.slot, this.index, composer, changed);
            case 5:
                return TasksScreenKt.taskRowAt((Task) this.item, (a_2) this.slot, this.index, composer, changed);
            // Kinds 0 to 5 are matched exactly. Kind 6 and any other value show the timer sheet.
            default:
                return TimersUiKt.showTimerSheet((CdTimer) this.item, (a_2) this.slot, this.index, composer, changed);
        }
    }
}
