/*
 * Adapts a single-argument error callback so that five screens can each send a Throwable, together
 * with their captured onError action, to their own close-error handler.
 */
package com.garvolor.app.ui.screens;

/** Forwards a Throwable to the close-error handler of the screen selected by {@code kind}. */
public final class ErrorHandler implements A3.c_2 {
    public final int kind;
    public final A3.a_2 onError;

    public ErrorHandler(A3.a_2 onError, int variant) {
        this.kind = variant;
        this.onError = onError;
    }

    @Override
    public final Object invoke(Object error) {
        // Kinds 0 to 3 each name one screen; 4 and any other value fall through to the timers
        // handler. The argument is cast to Throwable before each call.
        switch (this.kind) {
            case 0:
                return AlarmsScreenKt.dismissOnError(this.onError, (Throwable) error);
            case 1:
                return EventSheetKt.onCloseFailed(this.onError, (Throwable) error);
            case 2:
                return PlannerKt.onHabitSheetCloseError(this.onError, (Throwable) error);
            case 3:
                return TasksScreenKt.onCloseError(this.onError, (Throwable) error);
            case 4:
            default:
                return TimersUiKt.onCloseError(this.onError, (Throwable) error);
        }
    }
}
