/*
 * Draws one assist chip for each domain in the mode. Each chip pairs a domainChipLabel with a
 * domainRemoveIcon. The chip's click lambda writes back a copy of the mode with a new domain list.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AssistChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garvolor.app.focus.FocusMode

@OptIn(ExperimentalLayoutApi::class)
internal fun domainChips(mode: MutableState<FocusMode>): @Composable FlowRowScope.() -> Unit = {
    for (domain in mode.value.domains) {
        AssistChip(
            // drop this domain from the mode's blocked list
            onClick = { mode.value = mode.value.copy(domains = mode.value.domains - domain) },
            label = domainChipLabel(domain),
            trailingIcon = domainRemoveIcon(domain),
            shape = CircleShape,
        )
    }
}
