/*
 * Draws one selectable l0_2.a chip for each entry of siteGroups. A chip counts as selected when
 * the mode already holds every domain in its group. Clicking a chip calls applyGroup, which
 * computes a new domain list and stores a copy of the mode through `ModeEditor$lambda$130`.
 */
package com.garvolor.app.ui.screens

import R.l0_2
import U.d0_2
import U.m_2
import U.n_2
import U.r_2
import com.garvolor.app.focus.FocusMode
import com.garvolor.app.focus.siteGroups
import x.S_2

internal fun siteGroupChips(mode: d0_2<FocusMode>): (S_2, n_2, Int) -> Unit {
    // Removes the whole group when it is fully selected, otherwise adds its missing domains
    fun applyGroup(selected: Boolean, list: List<String>, modeState: d0_2<FocusMode>) {
        val current = `ModeEditor$lambda$129`(modeState)
        val domains = `ModeEditor$lambda$129`(modeState).domains
        val updated: List<String> =
            if (selected) {
                val removal: Iterable<String> = q3.k_2.q0(list)
                val copy: Collection<String> = removal as? Collection<String> ?: q3.k_2.l0(removal)
                if (copy.isEmpty())
                    q3.k_2.l0(domains)
                else {
                    val filtered = ArrayList<String>()
                    for (domain in domains) {
                        if (!copy.contains(domain))
                            filtered.add(domain)
                    }
                    filtered
                }
            } else {
                // The unselected branch joins the current domains with the group list through d0,
                // then p0, then l0.
                q3.k_2.l0(q3.k_2.p0(q3.k_2.d0(domains, list)))
            }

        `ModeEditor$lambda$130`(modeState, current.copy(domains = updated))
    }

    return groups@{ _, composer, changed ->
        if ((changed and 0x11) == 16) {
            val skipping = composer as r_2
            if (skipping.B()) {
                skipping.P()
                return@groups
            }
        }
        for ((name, list) in siteGroups) {
            // all() is true for an empty list, so an empty group always counts as selected. For
            // group [a.com, b.com] with only a.com present, selected is false, and a click takes
            // the unselected branch.
            val selected = list.all { `ModeEditor$lambda$129`(mode).domains.contains(it) }
            val shape = F.e_2.a
            val rs = composer as r_2
            rs.W(-48525110)
            // The lambda is rebuilt whenever selected or the list changes, so the flag it captures
            // matches what is drawn.
            val inputsChanged = rs.g(selected) or rs.h(list)
            var toggle = rs.K()
            if (inputsChanged || toggle === m_2.a) {
                toggle = { applyGroup(selected, list, mode) }
                rs.g0(toggle)
            }
            @Suppress("UNCHECKED_CAST")
            val onToggle = toggle as () -> Unit
            rs.p(false)
            l0_2.a(
                selected, onToggle, c0.b_2.c(-1985382682, groupLabel(name), rs), null, false, null,
                null, shape, null, null, null, null, rs, 384, 0, 3960
            )
        }
    }
}
