/*
 * Renders the picker row for the AppEntry at index: a tappable row holding the app icon, then a
 * column with the label and a status line, then a check box. The exempt map decides whether the
 * row is locked on. Otherwise the sel state sets the check, and both the row tap and the check box
 * write back to sel through AppPickerRowClick and AppPickerSwitchChange. Each impl.W has a
 * matching impl.p(false), and each impl.a0 has a matching impl.p(true); any edit must keep that
 * pairing.
 */
package com.garvolor.app.ui.screens

import N0.K_2

import R.c6
import R.d6
import R.p5
import R.v0_2

import androidx.compose.foundation.lazy.LazyItemScope

import com.garvolor.app.focus.AppEntry

import kotlin.jvm.internal.Lambda

import x.r0_2

/** One app row of the picker: icon, label, status line and a check box. */
class AppPickerItemContent(
    private val items: List<Any?>,
    private val exempt: Map<String, String>,
    private val sel: U.d0_2<Set<String>>,
) : Lambda<Unit>(4), (LazyItemScope, Int, U.n_2, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: U.n_2, changed: Int) {
        var dirty = changed
        // When changed has neither bit of 6 set, dirty gains 4 if impl.f(scope) is true, else 2;
        // likewise bits 0x30 gain 32 or 16 from impl.d(index).
        if ((changed and 6) == 0) {
            dirty = changed or (if ((composer as U.r_2).f(scope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if ((composer as U.r_2).d(index)) 32 else 16)
        }
        // Skipping needs 0x80, 0x10 and 0x2 set and 0x1 clear; with changed 0 and both checks
        // false, dirty is 18, so that case never skips.
        if ((dirty and 0x93) == 146) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        // index must lie within items and that item must be an AppEntry, or the lookup or cast
        // throws before anything is emitted.
        val entry = items[index] as AppEntry
        val impl = composer as U.r_2
        impl.W(771731141)
        // reason is null for any package not in exempt, and otherwise it becomes the status
        // suffix.
        val reason = exempt[entry.pkg]
        // Exempt apps always show as allowed and cannot be toggled; the rest follow the selection.
        val checked = reason != null || `AppPicker$lambda$170`(sel).contains(entry.pkg)
        val modifier = g0.l_2.a
        val rowSize = androidx.compose.foundation.layout.c_2.f(
            androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 56f, 0.0f, 2
        )
        // enabled is passed with onClick into the row modifier, so exempt rows get false there.
        val enabled = reason == null
        impl.W(1271826940)
        val entryChanged = impl.f(entry)
        var onClick = impl.K()
        val empty = U.m_2.a
        // The row click is rebuilt only when impl.f(entry) flags a change or the stored value is
        // m_2.a; sel needs no check because the click reads the set when it runs.
        if (entryChanged || onClick === empty) {
            onClick = AppPickerRowClick(entry, sel)
            impl.g0(onClick)
        }
        impl.p(false)
        val rowModifier = androidx.compose.foundation.layout.a_2.l(
            androidx.compose.foundation.a_2.e(rowSize, enabled, null, onClick as () -> Unit, 6), 16f, 6
        )

        // Row layout node
        val rowPolicy: r0_2 = x.q0_2.b(x.m_2.a, g0.b_2.p, impl, 48)
        val rowHash = impl.P
        val rowLocals = impl.m()
        val rowMaterialized = g0.a_2.d(impl, rowModifier)
        val constructor = E0.j_2.b
        impl.a0()
        if (impl.O) {
            impl.l(constructor)
        } else {
            impl.j0()
        }
        val setMeasurePolicy = E0.j_2.f
        U.e_2.Y(setMeasurePolicy, impl, rowPolicy)
        val setLocals = E0.j_2.e
        U.e_2.Y(setLocals, impl, rowLocals)
        val setHash = E0.j_2.g
        if (impl.O || impl.K() != rowHash) {
            b.h_2.k(rowHash, impl, rowHash, setHash)
        }
        val setModifier = E0.j_2.d
        U.e_2.Y(setModifier, impl, rowMaterialized)
        val rowScope = x.t0_2.a
        AppIconImage(entry.pkg, 40, impl, 48)
        x.e_2.b(impl, androidx.compose.foundation.layout.c_2.p(modifier, 14f))

        // Column layout node with label and status
        val columnModifier = rowScope.b(modifier, true)
        val columnPolicy = x.w_2.a(x.m_2.c, g0.b_2.r, impl, 0)
        val columnHash = impl.P
        val columnLocals = impl.m()
        val columnMaterialized = g0.a_2.d(impl, columnModifier)
        impl.a0()
        if (impl.O) {
            impl.l(constructor)
        } else {
            impl.j0()
        }
        U.e_2.Y(setMeasurePolicy, impl, columnPolicy)
        U.e_2.Y(setLocals, impl, columnLocals)
        if (impl.O || impl.K() != columnHash) {
            b.h_2.k(columnHash, impl, columnHash, setHash)
        }
        U.e_2.Y(setModifier, impl, columnMaterialized)
        val label = entry.label
        val typography = d6.a
        p5.b(
            label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null,
            (impl.k(typography) as c6).j, impl, 0, 3120, 55294
        )
        // Exempt wins over selection: reason "Work" gives "Always allowed · Work", a selected app
        // gives "Allowed", and any other app gives "Locked during this mode".
        val status = when {
            reason != null -> "Always allowed \u00b7 $reason"
            checked -> "Allowed"
            else -> "Locked during this mode"
        }
        val statusStyle: K_2 = (impl.k(typography) as c6).l
        val statusColor: Long
        // Each color branch opens its own impl.W key before reading from R.x0_2.a, and the shared
        // impl.p(false) after them closes whichever one opened.
        if (reason != null) {
            impl.W(779328297)
            statusColor = (impl.k(R.x0_2.a) as v0_2).a
        } else {
            impl.W(779329554)
            statusColor = (impl.k(R.x0_2.a) as v0_2).s
        }
        impl.p(false)
        p5.b(
            status, null, statusColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            statusStyle, impl, 0, 0, 65530
        )
        impl.p(true)

        impl.W(-1650993042)
        val onCheckedChange: ((Boolean) -> Unit)?
        if (reason == null) {
            // Only non-exempt rows get a stored AppPickerSwitchChange, rebuilt on the same rule as
            // the row click; exempt rows pass null.
            impl.W(-1650992495)
            val entryChangedAgain = impl.f(entry)
            var remembered = impl.K()
            if (entryChangedAgain || remembered === empty) {
                remembered = AppPickerSwitchChange(entry, sel)
                impl.g0(remembered)
            }
            onCheckedChange = remembered as (Boolean) -> Unit
            impl.p(false)
        } else {
            onCheckedChange = null
        }
        impl.p(false)
        // reason == null is the fourth argument, so exempt rows show as checked and get no
        // callback.
        R.a0_2.a(checked, onCheckedChange, null, reason == null, null, null, impl, 0)
        impl.p(true)
        impl.p(false)
    }
}
