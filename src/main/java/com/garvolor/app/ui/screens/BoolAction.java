/*
 * Binds one U.d0_2 holder to a single-argument callback and, per kind, hands it with the incoming
 * value to the timer sound toggle, the calendar permission result or the tasks sheet minute
 * setter.
 */
package com.garvolor.app.ui.screens;

/** Callback bound to a state holder; {@code kind} picks the timer, settings or tasks handler. */
public final class BoolAction implements A3.c_2 {
    public final int kind;
    public final U.d0_2 state;

    public BoolAction(int variant, U.d0_2 state) {
        this.kind = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // Kinds 0 and 1 expect a Boolean and pass the holder first; kind 2 and any other value
        // expect an Integer and pass it before the holder.
        switch (this.kind) {
            case 0:
                return TimersUiKt$TimerSheet$2.onSoundChanged(this.state, (Boolean) value);
            case 1:
                return SettingsScreenKt.onCalendarPermissionResult(this.state, (Boolean) value);
            case 2:
            default:
                return TasksScreenKt.setSheetMinute((Integer) value, this.state);
        }
    }
}
