/*
 * Draws one selectable filter chip for each entry of siteGroups. A chip counts as selected when
 * the mode already holds every domain in its group. Clicking a chip calls applyGroup, which
 * computes a new domain list and stores a copy of the mode.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garvolor.app.focus.FocusMode
import com.garvolor.app.focus.siteGroups

@OptIn(ExperimentalLayoutApi::class)
internal fun siteGroupChips(mode: MutableState<FocusMode>): @Composable FlowRowScope.() -> Unit {
    // Removes the whole group when it is fully selected, otherwise adds its missing domains
    fun applyGroup(selected: Boolean, list: List<String>, modeState: MutableState<FocusMode>) {
        val domains = modeState.value.domains
        val updated: List<String> =
            if (selected) domains - list.toSet()
            // The unselected branch joins the current domains with the group list, keeping each
            // domain once.
            else (domains + list).toSet().toList()
        modeState.value = modeState.value.copy(domains = updated)
    }
    return {
        for ((name, list) in siteGroups) {
            // all() is true for an empty list, so an empty group always counts as selected. For
            // group [a.com, b.com] with only a.com present, selected is false, and a click takes
            // the unselected branch.
            val selected = list.all { mode.value.domains.contains(it) }
            FilterChip(
                selected = selected,
                onClick = { applyGroup(selected, list, mode) },
                label = groupLabel(name),
                shape = CircleShape,
            )
        }
    }
}
