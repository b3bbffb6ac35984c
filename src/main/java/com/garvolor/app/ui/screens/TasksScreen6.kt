/*
 * Builds the scrolling body of a tasks screen from the given padding and draws it over a
 * background made from haze. The constructor holds every value the list needs. invoke may return
 * early. Otherwise it reuses or rebuilds a stored lambda and passes it on with the list state.
 * When that lambda runs, fillList adds fixed header items and then one row per shown task.
 */
package com.garvolor.app.ui.screens

import K3.B_2
import R.G4
import U.Y0_2
import U.d0_2
import U.n_2
import androidx.compose.foundation.layout.c_2
import c0.a_2
import com.garvolor.app.data.Task
import com.garvolor.app.ui.theme.glassSource
import m3.k_2
import x.h0_2
import x.i0_2
import x.m_2
import y.h_2
import y.p_2
import y.w_2

internal class TasksScreen6(
    private val haze: k_2,
    private val inset: Float,
    private val listState: w_2,
    private val mode: PlannerMode,
    private val onMode: (PlannerMode) -> Unit,
    private val quickDelegate: d0_2<String>,
    private val scope: B_2,
    private val totalToday: Int,
    private val doneToday: Int,
    private val filterDelegate: d0_2<String>,
    private val tasksDelegate: Y0_2<List<Task?>?>,
    private val today: Long,
    private val scopes: List<String>,
    private val scopeKeyDelegate: d0_2<String>,
    private val shown: List<Task>,
    private val onEdit: (Task) -> Unit,
    private val snackbar: G4
) : (h0_2, n_2?, Int) -> Unit {

    override fun invoke(pad: h0_2, composer: n_2?, changed: Int) {
        // Skip when the padding is unchanged and the composer allows skipping
        val dirty = if ((changed and 6) == 0) changed or (if ((composer as U.r_2).f(pad)) 4 else 2) else changed
        // The mask 0x13 keeps bits 16, 2 and 1, so the result is 18 only when 16 and 2 are set and
        // 1 is clear. For example, changed 16 with a false padding check gives dirty 18. Only in
        // that case is the early return considered.
        if ((dirty and 0x13) == 18) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        val bg = c_2.c.glassSource(haze)
        // The arguments are 16, the value from pad, 16, and 100 plus inset. With an inset of 24
        // the last one is 124.
        val content = i0_2(16f, pad.d(), 16f, 100f + inset)
        val arrangement = m_2.g(8f)
        val composerImpl = composer as U.r_2
        composerImpl.W(1643371972)
        // The list content is rebuilt only when one of its captured values changes
        val invalid = composerImpl.f(mode) or composerImpl.f(onMode) or composerImpl.f(quickDelegate) or
            composerImpl.h(scope) or composerImpl.d(totalToday) or composerImpl.d(doneToday) or
            composerImpl.f(filterDelegate) or composerImpl.f(tasksDelegate) or composerImpl.e(today) or
            composerImpl.h(scopes) or composerImpl.f(scopeKeyDelegate) or composerImpl.h(shown) or
            composerImpl.f(onEdit)
        var remembered = composerImpl.K()
        // The lambda is rebuilt when any check reports a change, or when the stored value is
        // identical to U.m_2.a.
        if (invalid || remembered === U.m_2.a) {
            // The lambda reads this object's fields only when it runs, so it always fills the list
            // from the values captured at construction.
            remembered = { lazyList: p_2 -> fillList(lazyList) }
            composerImpl.g0(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val listContent = remembered as (p_2) -> Unit
        composerImpl.p(false)
        s.r_2.a(bg, listState, content, false, arrangement, null, null, false, listContent, composerImpl, 24576, 232)
    }

    /**
     * Items are added in a fixed order: switch, quick, progress and filters, then optional scopes
     * and empty items, then the task rows. Each fixed item has its own string key.
     */
    private fun fillList(lazyList: p_2) {
        val modeSwitch = `TasksScreenKt$TasksScreen$6$1$1$1`(mode, onMode)
        p_2.a(lazyList, "switch", a_2(1628391838, modeSwitch, true))
        val quickAdd = `TasksScreenKt$TasksScreen$6$1$1$2`(quickDelegate, scope, snackbar)
        p_2.a(lazyList, "quick", a_2(1165592149, quickAdd, true))
        val progress = `TasksScreenKt$TasksScreen$6$1$1$3`(totalToday, doneToday)
        p_2.a(lazyList, "progress", a_2(1813819606, progress, true))
        val filters = `TasksScreenKt$TasksScreen$6$1$1$4`(filterDelegate, tasksDelegate, today)
        p_2.a(lazyList, "filters", a_2(-1832920233, filters, true))
        if (scopes.isNotEmpty()) {
            val scopeChips = `TasksScreenKt$TasksScreen$6$1$1$5`(scopes, scopeKeyDelegate)
            p_2.a(lazyList, "scopes", a_2(1327344249, scopeChips, true))
        }
        // When shown is empty, the empty item appears and size below is 0, so no rows follow it.
        if (shown.isEmpty()) {
            val empty = `TasksScreenKt$TasksScreen$6$1$1$6`(filterDelegate)
            p_2.a(lazyList, "empty", a_2(-378332048, empty, true))
        }
        // Rows are keyed by task id, not by their position in shown.
        val key: (Task) -> Any? = { task -> task.id }
        val contentType = `TasksScreenKt$TasksScreen$6$invoke$lambda$6$lambda$5$$inlined$items$default$1`.INSTANCE
        val size = shown.size
        val keys = `TasksScreenKt$TasksScreen$6$invoke$lambda$6$lambda$5$$inlined$items$default$2`(key, shown)
        val contentTypes = `TasksScreenKt$TasksScreen$6$invoke$lambda$6$lambda$5$$inlined$items$default$3`(contentType, shown)
        // The row content receives shown, onEdit, scope and snackbar. size, keys and contentTypes
        // all come from the same shown list.
        val row = `TasksScreenKt$TasksScreen$6$invoke$lambda$6$lambda$5$$inlined$items$default$4`(shown, onEdit, scope, snackbar)
        (lazyList as h_2).r(size, keys, contentTypes, a_2(-632812321, row, true))
    }
}
