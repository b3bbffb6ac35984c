/*
 * Draws one day column of the time grid, placing every piece by absolute offsets in HOUR units
 * from the top, where offset h * HOUR corresponds to hour h. Hour lines come first. Next come the
 * items from layoutLanes, each placed by its start minute and sized by its duration and its lane's
 * share of the box width. Last, for today only, a line and a marker are drawn at the hour and
 * minute read from nowDelegate. Click lambdas for the items are built only when their inputs
 * change.
 */
package com.garvolor.app.ui.screens

import R.l0_2
import U.Y0_2
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.c_2
import kotlin.math.max

/**
 * Content of the time grid for day [d]: hour lines, the day's items side by side in lanes,
 * and a marker at the current time when [d] is [today].
 */
internal class TimeGridBox(
    private val c: l0_2,
    private val itemsOn: (Long) -> List<CalItem>,
    private val d: Long,
    private val today: Long,
    private val compact: Boolean,
    private val use24: Boolean,
    private val onItem: (CalItem) -> Unit,
    private val nowDelegate: Y0_2
) : (x.u_2, U.n_2, Int) -> Unit {
    override fun invoke(boxScope: x.u_2, composer: U.n_2, changed: Int) {
        // Only the bit group for boxScope is filled from the composer when changed leaves it
        // clear.
        val dirty: Int = if (changed and 6 == 0) changed or (if ((composer as U.r_2).f(boxScope)) 4 else 2) else changed
        // The body runs unless the masked flags equal 18 and B() is true; in that case only P()
        // runs.
        if (dirty and 19 != 18 || !(composer as U.r_2).B()) {
            (composer as U.r_2).W(-251994215)
            // Lines go at hours 1 to 23 only, so none is drawn at offset 0 or at 24 * HOUR; for
            // example, hour 9 sits at 9 * HOUR.
            for (hour in 1..23) {
                x.r_2.a(
                    androidx.compose.foundation.a_2.b(
                        c_2.d(c_2.c(a_2.i(g0.l_2.a, 0f, CalendarScreenKt.HOUR * hour), 1f), 1f),
                        n0.v_2.b(c.B, 0.35f),
                        n0.N.a
                    ),
                    composer,
                    0
                )
            }
            (composer as U.r_2).p(false)
            val box = boxScope as x.v_2
            val cstr: Long = box.b
            // When Z0.b_2.d(cstr) is true, maxWdp is Z0.b_2.h(cstr) converted by box.a.o0;
            // otherwise it is positive infinity, and so is every colW derived from it.
            val maxWdp: Float = if (Z0.b_2.d(cstr)) box.a.o0(Z0.b_2.h(cstr)) else Float.POSITIVE_INFINITY
            (composer as U.r_2).W(-251986850)
            // Each entry is a triple of the item, its lane index and the number of lanes it
            // shares.
            val laid = CalendarModelKt.layoutLanes(itemsOn.invoke(d))
            for (entry in laid) {
                val item: CalItem = entry.first
                val lane: Int = entry.second
                val lanes: Int = entry.third
                // Minutes become HOUR units, so an sMin of 570 gives a top of 9.5 * HOUR.
                val top: Float = item.sMin / 60f * CalendarScreenKt.HOUR
                // Short items get at least 20 minutes of height.
                val height: Float = max(20, item.eMin - item.sMin) / 60f * CalendarScreenKt.HOUR
                // Lanes split the width evenly; with maxWdp 300 and 3 lanes, colW is 100, and lane
                // 2 starts at x = 200.
                val colW: Float = maxWdp / lanes
                val blockModifier = a_2.k(
                    c_2.d(c_2.o(a_2.i(g0.l_2.a, lane * colW, top), colW), height),
                    1f
                )
                (composer as U.r_2).W(-1669654781)
                // Boolean or evaluates both composer calls every time, with no short-circuit; a
                // new click lambda is made when either is true or when K() returns U.m_2.a.
                val invalid: Boolean = (composer as U.r_2).f(onItem) or (composer as U.r_2).h(item)
                var onClickSlot: Any? = (composer as U.r_2).K()
                if (invalid || onClickSlot === U.m_2.a) {
                    onClickSlot = { forwardItem(onItem, item) }
                    (composer as U.r_2).g0(onClickSlot)
                }
                val onClick = onClickSlot as () -> Unit
                (composer as U.r_2).p(false)
                // compact and use24 are passed to every Block unchanged.
                CalendarScreenKt.Block(item, compact, use24, blockModifier, onClick, composer, 0)
            }
            (composer as U.r_2).p(false)
            // Only the column whose day equals today gets the current-time line and marker.
            if (d == today) {
                val hourMinutes = CalendarScreenKt.`TimeGrid$lambda$86`(nowDelegate).getHour() * 60
                // The hour and minute are summed as integers before the division, so 14:45 gives
                // (840 + 45) / 60 = 14.75 and a nowFraction of 14.75 * HOUR.
                val nowFraction = (CalendarScreenKt.`TimeGrid$lambda$86`(nowDelegate).getMinute() + hourMinutes) / 60f * CalendarScreenKt.HOUR
                x.r_2.a(
                    androidx.compose.foundation.a_2.b(
                        c_2.d(c_2.c(a_2.i(g0.l_2.a, 0f, nowFraction - 1f), 1f), 2f),
                        c.w,
                        n0.N.a
                    ),
                    composer,
                    0
                )
                // The offsets of -5 against the size 10 put the marker's middle at nowFraction,
                // just as the offset of -1 does for the 2-high line above.
                x.r_2.a(
                    androidx.compose.foundation.a_2.b(
                        Z.o_2.s(c_2.k(a_2.i(g0.l_2.a, -4f, nowFraction - 5f), 10f), F.e_2.a),
                        c.w,
                        n0.N.a
                    ),
                    composer,
                    0
                )
            }
        } else {
            (composer as U.r_2).P()
        }
    }

    companion object {
        private fun forwardItem(forwardTo: (CalItem) -> Unit, item: CalItem) {
            forwardTo.invoke(item)
        }
    }
}
