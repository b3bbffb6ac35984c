/*
 * Receives each page number from the N3.w_2 that SyncPagerEffect collects. It reads want and
 * swiped afresh through CalendarScreenKt for every value.
 */
package com.garvolor.app.ui.screens

import U.Y0_2

/**
 * Passes each page the pager reports on to the swipe callback, unless it is the page
 * the pager was asked to show.
 */
internal class PagerPageCollector<T>(
    private val want: Y0_2,
    private val swiped: Y0_2
) : N3.g_2 {
    fun emit(page: Int, continuation: r3.c_2): Any {
        if (page != CalendarScreenKt.`SyncPager$lambda$49`(want)) {
            CalendarScreenKt.`SyncPager$lambda$50`(swiped).invoke(page)
        }
        return Unit
    }

    /**
     * The value is cast to Number, so anything else throws; it is then truncated with toInt and
     * handed to the Int overload.
     */
    override fun emit(value: Any?, continuation: r3.c_2): Any? = emit((value as Number).toInt(), continuation)
}
