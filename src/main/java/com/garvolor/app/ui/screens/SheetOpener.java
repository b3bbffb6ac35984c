/*
 * Captures a flag, an index and a U.d0_2 holder and, when invoked with no arguments, passes them
 * unchanged to a day or reminder toggle on the alarm, event, habit or task sheet chosen by kind.
 */
package com.garvolor.app.ui.screens;

/** Sheet toggle callback; {@code kind} picks the alarm, event, habit or task sheet handler. */
public final class SheetOpener implements A3.a_2 {
    public final int kind;
    public final boolean visible;

    public final U.d0_2 state;

    public final int index;

    public SheetOpener(boolean visible, int index, U.d0_2 state, int variant) {
        this.kind = variant;
        this.visible = visible;
        this.index = index;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Every branch takes the same three values in the order visible, index, state; kind 3 and
        // any value outside 0 to 2 go to the task sheet's repeat-day toggle.
        switch (this.kind) {
            case 0:
                return AlarmsScreenKt$AlarmSheet$2.onDayToggled(this.visible, this.index, this.state);
            case 1:
                return EventSheetKt$EventSheet$2$1$14.selectReminder(this.visible, this.index, this.state);
            case 2:
                return PlannerKt$HabitSheet$2.toggleDay(this.visible, this.index, this.state);
            case 3:
            default:
                return TasksScreenKt$TaskSheet$2$1$9.toggleRepeatDay(this.visible, this.index, this.state);
        }
    }
}
