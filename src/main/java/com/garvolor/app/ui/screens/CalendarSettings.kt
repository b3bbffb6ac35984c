/*
 * Builds the calendar settings block: a "Week starts on" heading styled from U5.a, the
 * WeekStartRow selector passed to P3_2.b, and a switch for phone calendars. The switch reads
 * deviceCalendars from settingsOf(settingsDelegate). Its changes go to setDeviceCalendars with the
 * context and calPermission this object holds.
 */
package com.garvolor.app.ui.screens

import R.P3_2
import R.T5
import R.U5
import R.g5
import U.m_2
import android.content.Context
import com.garvolor.app.data.DeviceCalendar
import com.garvolor.app.data.Repo

internal class CalendarSettings(
    private val context: Context,
    private val calPermission: c.g_2,
    private val settingsDelegate: U.Y0_2
) : (U.n_2, Int) -> Unit {
    companion object {
        /**
         * Turning off always stores false. Turning on stores true only if
         * DeviceCalendar.permitted(context) is true; otherwise the READ_CALENDAR permission name
         * goes to calPermission.a and nothing is stored.
         */
        private fun setDeviceCalendars(
            context: Context,
            calPermission: c.g_2,
            enabled: Boolean
        ) {
            if (!enabled) {
                Repo.setDeviceCalendars(false)
            } else if (DeviceCalendar.permitted(context)) {
                Repo.setDeviceCalendars(true)
            } else {
                calPermission.a("android.permission.READ_CALENDAR")
            }
        }
    }

    override fun invoke(composer: U.n_2, changed: Int) {
        if ((changed and 3) == 2 && (composer as U.r_2).B()) {
            composer.P()
        } else {
            val typography = U5.a
            val impl = composer as U.r_2
            g5.b(
                "Week starts on", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (impl.k(typography) as T5).j, composer, 6, 0, 65534
            )

            P3_2.b(
                androidx.compose.foundation.layout.c_2.c(g0.l_2.a, 1.0f),
                0.0f,
                c0.b_2.c(-809267874, WeekStartRow(settingsDelegate), composer),
                composer,
                390
            )
            val value = settingsOf(this.settingsDelegate).deviceCalendars

            impl.W(1956014510)

            // Plain or, not ||, so h is called for both context and calPermission; a true from
            // either creates a new lambda, which captures both.
            val dirty =
                impl.h(context) or impl.h(calPermission)
            val it = impl.K()

            var value2 = it
            if (dirty || it == m_2.a) {
                val local: (Boolean) -> Unit = { enabled -> setDeviceCalendars(context, calPermission, enabled) }

                impl.g0(local)
                value2 = local
            }
            @Suppress("UNCHECKED_CAST")
            val run = value2 as (Boolean) -> Unit
            impl.p(false)

            ToggleRow(
                title = "Show phone calendars",
                description = "Read-only. Events from your other calendar apps appear next to Cobalt's",
                checked = value,
                onCheckedChange = run,
                impl,
                0x36
            )
        }
    }
}
