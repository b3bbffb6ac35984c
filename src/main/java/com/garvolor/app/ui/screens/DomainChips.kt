/*
 * Draws one l0_2.b chip for each domain in the mode. Each chip pairs a domainChipLabel with a
 * domainRemoveIcon. The chip's click lambda writes back a copy of the mode with a new domain list.
 */
package com.garvolor.app.ui.screens

import R.l0_2
import U.d0_2
import U.m_2
import U.n_2
import U.r_2
import com.garvolor.app.focus.FocusMode
import x.S_2

internal fun domainChips(mode: d0_2<FocusMode>): (S_2, n_2, Int) -> Unit = chips@{ _, composer, changed ->
    if ((changed and 0x11) == 16) {
        val skipping = composer as r_2
        if (skipping.B()) {
            skipping.P()
            return@chips
        }
    }
    val domains: Iterable<String> = `ModeEditor$lambda$129`(mode).domains
    // W and p(false) bracket each iteration, so every domain gets its own group around its stored
    // lambda.
    for (domain in domains) {
        val rs = composer as r_2
        rs.W(-48547144)
        val domainChanged = rs.f(domain)
        var remove = rs.K()
        // The lambda is rebuilt when f reports the domain as changed or nothing is stored yet.
        // This keeps each chip's lambda bound to its own domain.
        if (domainChanged || remove === m_2.a) {
            // drop this domain from the mode's blocked list
            remove = {
                `ModeEditor$lambda$130`(
                    mode,
                    `ModeEditor$lambda$129`(mode).copy(
                        domains = q3.k_2.c0(`ModeEditor$lambda$129`(mode).domains, domain)
                    )
                )
            }
            rs.g0(remove)
        }
        @Suppress("UNCHECKED_CAST")
        val onRemove = remove as () -> Unit
        rs.p(false)
        l0_2.b(
            onRemove, c0.b_2.c(-391771166, domainChipLabel(domain), rs), null, false, null,
            null, c0.b_2.c(629204583, domainRemoveIcon(domain), rs), F.e_2.a, null, null,
            null, null, rs, 12583302, 0
        )
    }
}
