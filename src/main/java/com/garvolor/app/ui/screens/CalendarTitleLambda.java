/*
 * Two-argument callback that forwards a stored title, timestamp and count, along with its own two
 * arguments, to agendaHeaderContent.
 */
package com.garvolor.app.ui.screens;

public final class CalendarTitleLambda implements A3.e_2 {
    public final String title;
    public final long timestamp;
    public final int count;

    /**
     * count precedes timestamp here but follows it in the call.
     */
    public CalendarTitleLambda(String title, int count, long timestamp) {
        this.title = title;
        this.timestamp = timestamp;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.n_2 composer = (U.n_2) obj;
        int changed = (Integer) obj2;
        return CalendarScreenKt.agendaHeaderContent(this.title, this.timestamp, this.count, composer, changed);
    }
}
