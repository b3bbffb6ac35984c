/*
 * Renders a week card: a heading with the month and year of today, then a row of seven day cells
 * starting at start, each showing a weekday letter, a day number and a dot. For each cell the loop
 * counts pending tasks and events for that epoch day; the count picks the dot color, and whether
 * the day equals today picks the cell and text colors. Each cell's click object calls
 * onDayClicked, which passes the day's epoch day to onOpenDay. The row and every column are opened
 * by a0 and closed by p(true), with W and p(false) pairs around the inner steps.
 */
package com.garvolor.app.ui.screens

import R.T5
import R.U5
import R.g5
import R.l0_2
import com.garvolor.app.data.Event
import com.garvolor.app.data.Task
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import q.N
import x.m0_2
import x.m_2

/**
 * Content of the week card: the month and year of [today], then a row of
 * seven day cells starting at [start] (today highlighted) with a dot for days
 * that have pending tasks or events. Tapping a day passes its epoch day to
 * [onOpenDay].
 */
internal class WeekCardContent(
    private val today: LocalDate,
    private val start: LocalDate,
    private val tasks: List<Task>,
    private val events: List<Event>,
    private val onOpenDay: A3.c_2<Long, n3.n_2>,
) : A3.f_2<x.y_2, U.n_2, Int, n3.n_2> {
    /**
     * Builds the whole card in one pass: title, spacer, then the row, whose seven columns are
     * opened and closed inside the loop in cell order.
     */
    override fun invoke(
        cardScope: x.y_2,
        composer: U.n_2,
        changed: Int,
    ): n3.n_2 {
        // Masking with 0x11 keeps bits 0 and 4, so the test holds only when bit 4 is set and bit 0
        // is clear; in that case, if B() also reports true, P() is called and nothing else is
        // drawn.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as U.r_2
            if (composerImpl.B()) {
                composerImpl.P()
                return n3.n_2.a
            }
        }
        // The pattern gives the full month name and four-digit year in the default locale; only
        // today is used, so the heading need not match the month of start.
        val monthTitle = today.format(DateTimeFormatter.ofPattern("MMMM yyyy"))
        val typography = U5.a
        g5.b(
            monthTitle,
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            ((composer as U.r_2).k(typography) as T5).h,
            composer,
            0,
            0,
            65534,
        )
        val modifier = g0.l_2.a
        x.e_2.b(
            composer,
            androidx.compose.foundation.layout.c_2.d(modifier, 12f),
        )

        // The row is opened by a0 and closed by p(true) after the loop, so every cell column lands
        // inside it.
        run {
            // Row holding the seven day cells
            val rowModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            val rowPolicy =
                m0_2.b(
                    m_2.g,
                    g0.b_2.o,
                    composer,
                    6,
                )
            val composerImpl = composer as U.r_2
            val rowHash = composerImpl.P_3
            val rowLocals = composerImpl.m()
            val rowMaterialized = g0.a_2.d(composer, rowModifier)
            val rowFactory = E0.j_2.b
            composerImpl.a0()
            if (composerImpl.O) {
                composerImpl.l(rowFactory)
            } else {
                composerImpl.j0()
            }
            U.e_2.Y(E0.j_2.f, composer, rowPolicy)
            U.e_2.Y(E0.j_2.e, composer, rowLocals)
            val setRowHash = E0.j_2.g
            // Y is called with rowHash only on the O branch or when the value read by K() differs
            // from rowHash.
            if (composerImpl.O || composerImpl.K() != rowHash) {
                d1.a_2.j(
                    rowHash,
                    composerImpl,
                    rowHash,
                    setRowHash,
                )
            }
            U.e_2.Y(E0.j_2.d, composer, rowMaterialized)
            // This W is closed by the p(false) after the loop, enclosing all seven cells.
            composerImpl.W(-31342605)
            // Cells cover start through start plus six days; if today falls outside that span, no
            // cell gets the today colors.
            for (i in 0 until 7) {
                val day = start.plusDays(i.toLong())
                val epochDay = day.toEpochDay()
                val isToday = day == today
                // Finished tasks are skipped, so for a day with two tasks due and one of them
                // done, taskCount is 1; a task due on another day never counts.
                val taskCount =
                    tasks.count { task ->
                        !task.done &&
                            task.dueDay == epochDay
                    }
                // Events are matched by their own occursOn check, so an event can add to several
                // days, and itemCount is the plain sum of both counts.
                val eventCount = events.count { event -> event.occursOn(epochDay) }
                val itemCount = taskCount + eventCount
                composerImpl.W(-31334131)
                // Today's cell uses theme color a; every other day uses n0.v_2.j.
                val targetColor =
                    if (isToday) {
                        (composerImpl.k(R.n0_2.a) as l0_2).a
                    } else {
                        n0.v_2.j
                    }
                composerImpl.p(false)
                // The target color is passed under the label "day", and the resulting state is
                // read through colorValue below.
                val colorState = N.a(targetColor, null, "day", composer, 384, 10)
                val clippedModifier =
                    Z.o_2.s(
                        modifier,
                        F.e_2.a(18f),
                    )
                val cellColor = colorValue(colorState)
                val rectangle = n0.N.a
                val backgroundModifier =
                    androidx.compose.foundation.a_2.b(
                        clippedModifier,
                        cellColor,
                        rectangle,
                    )
                composerImpl.W(-31327910)
                // Using or instead of || calls both f and e on every pass, so neither check is
                // skipped when the first is true.
                val invalid = composerImpl.f(onOpenDay) or composerImpl.e(epochDay)
                var onClick = composerImpl.K()
                // A new click object is built and stored with g0 only when invalid is true or K()
                // returns U.m_2.a; otherwise the object read back by K() is reused.
                if (invalid || onClick == U.m_2.a) {
                    onClick =
                        object : A3.a_2<n3.n_2> {
                            // The object captures this cell's epochDay, so every cell reports its
                            // own day and not the last value of the loop.
                            override fun invoke(): n3.n_2 = onDayClicked(onOpenDay, epochDay)
                        }
                    composerImpl.g0(onClick)
                }
                @Suppress("UNCHECKED_CAST")
                val clickHandler = onClick as A3.a_2<n3.n_2>
                composerImpl.p(false)
                val clickableModifier =
                    androidx.compose.foundation.a_2.e(
                        backgroundModifier,
                        false,
                        null,
                        clickHandler,
                        7,
                    )
                val paddedModifier =
                    androidx.compose.foundation.layout
                        .a_2
                        .l(clickableModifier, 8.0f, 8.0f)
                // Column stacking weekday letter, day number and dot
                val columnPolicy = x.w_2.a(m_2.c, g0.b_2.s, composer, 48)
                val columnHash = composerImpl.P_3
                val columnLocals = composerImpl.m()
                val columnMaterialized = g0.a_2.d(composer, paddedModifier)
                val columnFactory = E0.j_2.b
                composerImpl.a0()
                if (composerImpl.O) {
                    composerImpl.l(columnFactory)
                } else {
                    composerImpl.j0()
                }
                U.e_2.Y(E0.j_2.f, composer, columnPolicy)
                U.e_2.Y(E0.j_2.e, composer, columnLocals)
                val setColumnHash = E0.j_2.g
                // Same hash step as for the row, applied to this cell's column.
                if (composerImpl.O || composerImpl.K() != columnHash) {
                    d1.a_2.j(
                        columnHash,
                        composerImpl,
                        columnHash,
                        setColumnHash,
                    )
                }
                U.e_2.Y(E0.j_2.d, composer, columnMaterialized)
                // labelColor is declared var because the dot color is later written into it after
                // the weekday letter has already used it.
                var labelColor: Long
                if (isToday) {
                    composerImpl.W(317381456)
                    labelColor = (composerImpl.k(R.n0_2.a) as l0_2).b
                } else {
                    composerImpl.W(317382775)
                    labelColor = (composerImpl.k(R.n0_2.a) as l0_2).s
                }
                composerImpl.p(false)
                // NARROW gives a short form in the default locale, usually a single letter, so two
                // weekdays can show the same letter.
                val displayName =
                    day.dayOfWeek.getDisplayName(
                        TextStyle.NARROW,
                        Locale.getDefault(),
                    )
                val dayTypography = U5.a
                g5.b(
                    displayName,
                    null,
                    labelColor,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    (composerImpl.k(dayTypography) as T5).n,
                    composer,
                    0,
                    0,
                    65530,
                )
                val dayNumber = day.dayOfMonth.toString()
                composerImpl.W(317389823)
                // On today the number shares the label color b; other days use theme color q,
                // unlike the label's s.
                val numberColor =
                    if (isToday) {
                        labelColor
                    } else {
                        (composerImpl.k(R.n0_2.a) as l0_2).q
                    }
                composerImpl.p(false)
                g5.b(
                    dayNumber,
                    null,
                    numberColor,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    (composerImpl.k(dayTypography) as T5).h,
                    composer,
                    0,
                    0,
                    65530,
                )
                // The dot is 6 units in size with a top offset of 4, and it is placed in every
                // cell, even when it will not be seen.
                val dotModifier =
                    Z.o_2.s(
                        androidx.compose.foundation.layout.c_2
                            .k(
                                androidx.compose.foundation.layout.a_2.o(
                                    modifier,
                                    0.0f,
                                    4f,
                                    0.0f,
                                    0.0f,
                                    13,
                                ),
                                6f,
                            ),
                        F.e_2.a,
                    )
                // The dot is only visible on days with pending tasks or events
                composerImpl.W(317397893)
                // With items, a non-today dot takes theme color a, while today's dot keeps color b
                // so that it differs from the today background, which is a. Without items, the dot
                // takes n0.v_2.j, the same color as a plain cell background.
                if (itemCount > 0) {
                    if (!isToday) {
                        labelColor = (composerImpl.k(R.n0_2.a) as l0_2).a
                    }
                } else {
                    labelColor = n0.v_2.j
                }
                composerImpl.p(false)
                x.r_2
                    .a(
                        androidx.compose.foundation.a_2.b(
                            dotModifier,
                            labelColor,
                            rectangle,
                        ),
                        composer,
                        0,
                    )
                // Closes this cell's column, matching the a0 of the same pass.
                composerImpl.p(true)
            }
            // Closes the W(-31342605) group, then p(true) closes the row opened before the loop.
            composerImpl.p(false)
            composerImpl.p(true)
        }
        return n3.n_2.a
    }

    companion object {
        /**
         * Casts the state value to n0.v_2 and returns its field a; any other value type throws
         * ClassCastException.
         */
        private fun colorValue(state: U.Y0_2<*>): Long = (state.value as n0.v_2).a

        /**
         * Forwards the tapped cell's epoch day to the callback given to the constructor and
         * returns n3.n_2.a.
         */
        private fun onDayClicked(
            callback: A3.c_2<Long, n3.n_2>,
            epochDay: Long,
        ): n3.n_2 {
            callback.invoke(epochDay)
            return n3.n_2.a
        }
    }
}
