/*
 * Builds the "Allowed apps" section of the mode editor as a lambda over the app list, mode and
 * picker-flag states. It calls FTitle with a header lambda and shows a fixed hint. When the mode's
 * allowed set is non-empty, it builds a package-to-label map from the app list and hands it to a
 * K_2.a layout alongside the mode. Last, it adds a u2_2.f control whose click sets the picking
 * state to true. Every W call is closed by p(false) before the next step.
 */
package com.garvolor.app.ui.screens

import R.u2_2
import U.d0_2
import U.n_2
import U.r_2
import com.garvolor.app.focus.AppEntry
import com.garvolor.app.focus.FocusMode
import q3.m_2
import x.K_2
import x.y_2

internal fun allowedAppsSection(
    apps: d0_2<List<AppEntry>>,
    mode: d0_2<FocusMode>,
    picking: d0_2<Boolean>
): (y_2, n_2, Int) -> Unit = section@{ _, composer, changed ->
    if ((changed and 0x11) == 16) {
        val skipping = composer as r_2
        if (skipping.B()) {
            skipping.P()
            return@section
        }
    }
    FTitle(
        "Allowed apps",
        w0.c_2.v(),
        c0.b_2.c(-711514573, `FocusLockScreenKt$ModeEditor$4$1$2$1`(mode), composer),
        composer,
        390,
        0
    )
    `_access$FHint_iJQMabo`(
        "Everything else on the phone is locked, browsers included. Always allowed: Cobalt, your launcher, Phone and emergency, Settings and your keyboard.",
        0L,
        composer,
        6,
        2
    )
    val rs = composer as r_2
    rs.W(731593068)
    // The lookup is built only when there is something to show, so an empty allowed set skips the
    // map and the layout entirely.
    if (`ModeEditor$lambda$129`(mode).allowed.isNotEmpty()) {
        val appList: Iterable<AppEntry> = apps.value
        // package name -> app label
        val sized = q3.w_2.G(m_2.K(appList))
        // The size from q3.w_2.G has a floor of 16: a result of 5 gives capacity 16, and a result
        // of 40 stays 40.
        val capacity = if (sized >= 16) sized else 16
        val lookup: MutableMap<String, String> = LinkedHashMap(capacity)
        // If two entries share a package name, the later label overwrites the earlier one.
        // LinkedHashMap keeps the first-insertion order.
        for (entry in appList) {
            lookup[entry.pkg] = entry.label
        }
        val spacing = 8f
        K_2.a(
            null, x.m_2.g(spacing), x.m_2.g(spacing), 0, 0, null,
            c0.b_2.c(-22103278, `FocusLockScreenKt$ModeEditor$4$1$2$2`(mode, lookup), rs), rs, 1573296,
            57
        )
    }
    rs.p(false)
    rs.W(731606213)
    // A new lambda is built and stored with g0 only when K returns U.m_2.a. Later passes reuse the
    // stored lambda.
    var openPicker = rs.K()
    if (openPicker === U.m_2.a) {
        openPicker = { `ModeEditor$lambda$133`(picking, true) }
        rs.g0(openPicker)
    }
    @Suppress("UNCHECKED_CAST")
    val onOpenPicker = openPicker as () -> Unit
    rs.p(false)
    u2_2.f(
        onOpenPicker, null, false, null, null, null, null, null, null,
        `ComposableSingletons$FocusLockScreenKt`.`lambda-26`, rs, 805306374, 510
    )
}
