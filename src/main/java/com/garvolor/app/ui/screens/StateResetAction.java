/*
 * Wraps a single state holder and, on invoke, runs one of fifteen helpers that show, hide, clear
 * or toggle it. The holder is passed on without any cast, so each kind must be built with the
 * holder its helper expects.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;

import U.d0_2;

public final class StateResetAction implements a_2 {
    public final int kind;

    public final d0_2 state;

    /**
     * Kind comes first, then the holder.
     */
    public StateResetAction(int i, d0_2 mutableStateHolder) {
        this.kind = i;
        this.state = mutableStateHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlarmsScreenKt.resetTimerSheet(this.state);
            case 1:
                return CalendarScreenKt.clearDeviceEvent(this.state);
            case 2:
                return EventSheetKt.clearRepeatEnd(this.state);
            case 3:
                return EventSheetKt.dismissTimePicker(this.state);
            case 4:
                return EventSheetKt.dismissRepeatPrompt(this.state);
            case 5:
                return EventSheetKt.clearTargets(this.state);
            case 6:
                return FocusScreenKt.toggleFocusRunning(this.state);
            case 7:
                return PlannerKt.showHabitSheet(this.state);
            case 8:
                return PlannerKt.showNoteSheet(this.state);
            case 9:
                return PlannerKt.hideNoteSheet(this.state);
            case 10:
                return PlannerKt.clearOpenedNote(this.state);
            case 11:
                return PlannerKt.hideHabitSheet(this.state);
            case 12:
                return PlannerKt.clearOpenedHabit(this.state);
            case 13:
                return TasksScreenKt.closeTimePicker(this.state);
            // Kinds 0 to 13 are exact matches. Kind 14, and any out-of-range value such as -1 or
            // 20, closes the date picker.
            default:
                return TasksScreenKt.closeDatePicker(this.state);
        }
    }
}
