/*
 * One-argument callback with two uses, chosen by the constructor. Built with a YearMonth, it maps
 * a page number through scrollToMonthPage. Built with a List, it fills a y.p_2 list scope through
 * dayListItems.
 */
package com.garvolor.app.ui.screens;

import java.time.YearMonth;
import java.util.List;

public final class CalendarMonthLambda implements A3.c_2 {
    public final int kind;
    /**
     * Holds a YearMonth for kind 0 or a List for kind 1.
     */
    public final Object source;
    public final long primary;
    public final A3.c_2 callback;
    public final long secondary;

    public CalendarMonthLambda(YearMonth yearMonth, long primary, A3.c_2 callback, long secondary) {
        this.kind = 0;
        this.source = yearMonth;
        this.primary = primary;
        this.callback = callback;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    // The argument is unboxed as an Integer page index, so null throws
                    // NullPointerException.
                    int page = (Integer) obj;
                    return CalendarScreenKt.scrollToMonthPage((YearMonth) this.source, this.primary, this.callback, this.secondary, page);
                }
            default:
                {
                    y.p_2 listScope = (y.p_2) obj;
                    // Here primary and secondary are passed before callback, unlike the kind-0
                    // call, where callback sits between them.
                    return CalendarScreenKt.dayListItems((List) this.source, this.primary, this.secondary, this.callback, listScope);
                }
        }
    }

    /**
     * Parameters come with secondary before callback, unlike the YearMonth constructor; the two
     * overloads are told apart by the type of the first parameter.
     */
    public CalendarMonthLambda(List list, long primary, long secondary, A3.c_2 callback) {
        this.kind = 1;
        this.source = list;
        this.primary = primary;
        this.secondary = secondary;
        this.callback = callback;
    }
}
