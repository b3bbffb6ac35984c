/*
 * Draws the week-start selector: three options, each an Int paired with a day name, become P3_2.a
 * segments inside the given d4 scope and are labelled by SegmentLabel. An option is selected when
 * settingsOf(settingsDelegate).weekStart equals its value. Tapping it calls Repo.setWeekStart with
 * that value.
 */
package com.garvolor.app.ui.screens

import R.K3_2
import R.P3_2
import R.d4
import U.m_2
import com.garvolor.app.data.Repo

internal class WeekStartRow(private val settingsDelegate: U.Y0_2) :
    (d4, U.n_2, Int) -> Unit {
    companion object {
        private fun setWeekStart(weekStart: Int) {
            Repo.setWeekStart(weekStart)
        }
    }

    override fun invoke(scope: d4, composer: U.n_2, changed: Int) {
        var dirty = changed
        // When changed and 6 is zero, dirty gains 4 if f(scope) is true and 2 otherwise, before
        // the skip test reads it.
        if ((dirty and 6) == 0) {
            dirty = dirty or if ((composer as U.r_2).f(scope)) 4 else 2
        }
        if ((dirty and 19) != 18 || !(composer as U.r_2).B()) {
            val options = listOf(
                1 to "Monday",
                7 to "Sunday",
                6 to "Saturday",
            )

            options.forEachIndexed { index, option ->
                val value = option.first
                val label = option.second
                // Example: a weekStart of 7 selects only Sunday, the second item; a value matching
                // no option leaves all three unselected.
                val value2 = settingsOf(this.settingsDelegate).weekStart == value

                val impl = composer as U.r_2
                impl.W(360924264)

                val changedValue = impl.d(value)
                val it = impl.K()
                var value3 = it
                // The lambda captures value, so it is rebuilt when d(value) is true as well as
                // when K() returns the sentinel.
                if (changedValue || it == m_2.a) {
                    val local: () -> Unit = { setWeekStart(value) }

                    impl.g0(local)
                    value3 = local
                }
                @Suppress("UNCHECKED_CAST")
                val run = value3 as () -> Unit
                impl.p(false)

                P3_2.a(
                    scope,
                    value2,
                    run,
                    K3_2.c(index, impl, 3),
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    c0.b_2.c(-879437583, SegmentLabel(label), impl),
                    impl,
                    dirty and 14,
                    6,
                    504
                )
            }
        } else {
            (composer as U.r_2).P()
        }
    }
}
