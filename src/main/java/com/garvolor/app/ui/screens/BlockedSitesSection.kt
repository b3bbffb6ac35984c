/*
 * Builds the "Blocked websites" section. It shows a title and a hint, then a row with a text field
 * and an add button. The field's keyboard done action and the button both call
 * `ModeEditor$addDomain` with the same text, error and mode states. Typing stores the text and
 * sets the error flag to false, and the error supporting text appears only while that flag is
 * true. Below the row come removable chips for the current domains when there are any, then a
 * "Quick add" label and the site-group chips.
 */
package com.garvolor.app.ui.screens

import R.c6
import R.d6
import R.p5
import R.u2_2
import R.u3_2
import U.d0_2
import U.n_2
import U.r_2
import com.garvolor.app.focus.FocusMode
import x.K_2
import x.m_2
import x.y_2

internal fun blockedSitesSection(
    domainText: d0_2<String>,
    domainErr: d0_2<Boolean>,
    mode: d0_2<FocusMode>
): (y_2, n_2, Int) -> Unit = section@{ _, composer, changed ->
    if ((changed and 0x11) == 16) {
        val skipping = composer as r_2
        if (skipping.B()) {
            skipping.P()
            return@section
        }
    }
    FTitle("Blocked websites", P.c_2.j(), null, composer, 6, 4)
    `_access$FHint_iJQMabo`(
        "Blocks the site and all of its subdomains (youtube.com also blocks m.youtube.com).",
        0L,
        composer,
        6,
        2
    )
    val centerVertically = g0.b_2.p
    val modifier = g0.l_2.a

    // Row holding the domain field and the add button
    val rowPolicy = x.q0_2.b(m_2.a, centerVertically, composer, 48)
    val rs = composer as r_2
    val keyHash = rs.P
    val locals = rs.m()
    val rowModifier = g0.a_2.d(composer, modifier)
    val nodeFactory = E0.j_2.b
    // a0 opens the row, and p(true) closes it after the button. The field and the button must stay
    // between the two calls.
    rs.a0()
    // l is called with the node factory when O is true. Otherwise j0 is called.
    if (rs.O) {
        rs.l(nodeFactory)
    } else {
        rs.j0()
    }
    U.e_2.Y(E0.j_2.f, composer, rowPolicy)
    U.e_2.Y(E0.j_2.e, composer, locals)
    val setKeyHash = E0.j_2.g
    // The key hash is written through b.h_2.k only when O is true or K differs from the stored
    // hash.
    if (rs.O || rs.K() != keyHash) {
        b.h_2.k(keyHash, rs, keyHash, setKeyHash)
    }
    U.e_2.Y(E0.j_2.d, composer, rowModifier)
    val rowScope = x.t0_2.a
    val text = `ModeEditor$lambda$141`(domainText)
    val isError = `ModeEditor$lambda$144`(domainErr)
    val fieldModifier = rowScope.b(modifier, true)
    val keyboardOptions = G.c0_2(null, 5, 7, 115)
    rs.W(1686702273)
    var done = rs.K()
    val empty = U.m_2.a
    if (done === empty) {
        // The done lambda ignores its G.a0_2 argument. It is stored once, when K returns the empty
        // marker.
        done = { _: G.a0_2 -> `ModeEditor$addDomain`(domainText, domainErr, mode) }
        rs.g0(done)
    }
    @Suppress("UNCHECKED_CAST")
    val onDone = done as (G.a0_2) -> Unit
    rs.p(false)
    val keyboardActions = G.b0_2(onDone, null, null, 62)
    // lambda-27 is passed only while the error flag is set. Otherwise supportingText is null.
    val supportingText = if (`ModeEditor$lambda$144`(domainErr))
        `ComposableSingletons$FocusLockScreenKt`.`lambda-27` else null
    rs.W(1686688664)
    var valueChange = rs.K()
    if (valueChange === empty) {
        // Editing the text also sets the error flag to false, so a shown error goes away as soon
        // as the user types.
        valueChange = { value: String ->
            `ModeEditor$lambda$142`(domainText, value)
            `ModeEditor$lambda$145`(domainErr, false)
        }
        rs.g0(valueChange)
    }
    @Suppress("UNCHECKED_CAST")
    val onValueChange = valueChange as (String) -> Unit
    rs.p(false)
    val singletons = `ComposableSingletons$FocusLockScreenKt`
    u3_2.b(
        text, onValueChange, fieldModifier, false, false, null, null, singletons.`lambda-28`, null, null, null, null,
        supportingText, isError, null, keyboardOptions, keyboardActions, true, 0, 0, null, null, null, composer,
        12582960, 12779520, 0, 8146808
    )
    val spacing = 8f
    x.e_2.b(composer, androidx.compose.foundation.layout.c_2.p(modifier, spacing))
    rs.W(1686709569)
    var add = rs.K()
    if (add === empty) {
        // This is the same call as the done action, so pressing the button and pressing done on
        // the keyboard add a domain the same way.
        add = { `ModeEditor$addDomain`(domainText, domainErr, mode) }
        rs.g0(add)
    }
    @Suppress("UNCHECKED_CAST")
    val onAdd = add as () -> Unit
    rs.p(false)
    u2_2.e(
        onAdd, androidx.compose.foundation.layout.c_2.l(modifier, 48f), false, null, null, null,
        singletons.`lambda-29`, composer, 1572918, 60
    )
    rs.p(true)

    rs.W(731646225)
    // The domain chips are drawn only when the mode has at least one domain. The W/p(false) pair
    // still runs when the list is empty.
    if (`ModeEditor$lambda$129`(mode).domains.isNotEmpty()) {
        K_2.a(
            null, m_2.g(spacing), m_2.g(4f), 0, 0, null,
            c0.b_2.c(935228347, domainChips(mode), composer), composer, 1573296, 57
        )
    }
    rs.p(false)
    val typography = d6.a
    // The label takes the m style of the c6 value read through k(d6.a).
    p5.b(
        "Quick add", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
        ((composer as r_2).k(typography) as c6).m, composer, 6, 0, 65534
    )
    // The site-group chips are drawn on every pass, whatever the mode's domains are.
    K_2.a(
        null, m_2.g(spacing), m_2.g(4f), 0, 0, null,
        c0.b_2.c(456411296, siteGroupChips(mode), composer), composer, 1573296, 57
    )
}
