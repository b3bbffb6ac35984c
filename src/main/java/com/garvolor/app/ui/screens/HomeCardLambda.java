/*
 * No-argument callback that binds a callback and a timestamp and, when run, passes both to one of
 * three handlers chosen by kind.
 */
package com.garvolor.app.ui.screens;

public final class HomeCardLambda implements A3.a_2 {
    public final int kind;
    public final A3.c_2 callback;
    public final long timestamp;

    public HomeCardLambda(A3.c_2 callback, long timestamp, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls openDay, kind 1 calls onDayClicked, and every other value calls
        // emitDateValue, so an unexpected kind does not fail.
        switch (this.kind) {
            case 0:
                return HomeScreenKt$AgendaCard$1.openDay(this.callback, this.timestamp);
            case 1:
                return HomeScreenKt$WeekCard$1.onDayClicked(this.callback, this.timestamp);
            default:
                return CalendarScreenKt.emitDateValue(this.callback, this.timestamp);
        }
    }
}
