/*
 * Builds the Focus Lock screen's main column from the values captured by
 * FocusLockScreenPadContent: a live-session card when a session exists, the method card, a "Modes"
 * header with an add button, one card per mode, then the tokens, PIN and website cards and two
 * hints. The column and the header row follow the same sequence: compute a policy and a modifier,
 * call a0, branch on impl.O, apply policy, locals, key hash and modifier in that order, and close
 * with p(true). Each W call is matched by a later p(false), so a new branch should keep that
 * pairing.
 */
package com.garvolor.app.ui.screens

import N0.K_2

import R.c6
import R.d6
import R.p5
import R.u2_2

import U.Z0_2

import com.garvolor.app.focus.FocusMode
import com.garvolor.app.focus.Method
import com.garvolor.app.focus.Session
import com.garvolor.app.ui.theme.GlassKt

import x.l0_2
import x.m_2
import x.r0_2

/**
 * Every screen value arrives as a constructor argument and is only read or written through
 * FocusLockScreenKt accessor functions, so invoke keeps no state of its own.
 */
internal class FocusLockScreenPadContent(
    private val haze: o3.k_2,
    private val session: Z0_2,
    private val unlockDialog: U.d0_2,
    private val exitDialog: U.d0_2,
    private val method: U.d0_2,
    private val showSetup: U.d0_2,
    private val editing: U.d0_2,
    private val modes: Z0_2,
    private val starting: U.d0_2,
    private val settings: Z0_2,
    private val pinDialog: U.d0_2
) : (l0_2, U.n_2, Int) -> Unit {

    override fun invoke(pad: l0_2, composer: U.n_2, changed: Int) {
        // When bit 6 of changed is clear, f(pad) decides whether 4 or 2 is or-ed in, and the body
        // is skipped through P() only when the masked result is 18 and B() is true. Example:
        // changed = 16 with f(pad) false gives 18, so the skip test runs.
        if (((if ((changed and 6) == 0) changed or (if ((composer as U.r_2).f(pad)) 4 else 2) else changed) and 0x13) == 18) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        val modifier = g0.l_2.a
        // The chain starts from glassSource with haze, then passes pad.d() to a_2.o beside three
        // 0.0f values and 16f to a_2.m, so the column's layout follows the pad given to invoke.
        val columnModifier = x.e_2.l(androidx.compose.foundation.layout.a_2.m(androidx.compose.foundation.layout.a_2.o(p3.r_2.F(GlassKt.glassSource(androidx.compose.foundation.layout.c_2.c,
                haze), p3.r_2.C(composer)), 0.0f, pad.d(), 0.0f, 0.0f, 13), 16f, 0.0f, 2))
        val arrangement = m_2.g(14f)
        val columnPolicy = x.w_2.a(arrangement, g0.b_2.r, composer, 6)
        val impl = composer as U.r_2
        val columnKeyHash = impl.P
        val columnLocals = impl.m()
        val columnMaterialized = g0.a_2.d(composer, columnModifier)
        val nodeFactory = E0.j_2.b
        impl.a0()
        if (impl.O) {
            impl.l(nodeFactory)
        } else {
            impl.j0()
        }
        val setMeasurePolicy = E0.j_2.f
        U.e_2.Y(setMeasurePolicy, composer, columnPolicy)
        val setLocals = E0.j_2.e
        U.e_2.Y(setLocals, composer, columnLocals)
        val setKeyHash = E0.j_2.g
        // The key hash is written when O is true or when K() differs from columnKeyHash, which was
        // read before a0.
        if (impl.O || impl.K() != columnKeyHash) {
            b.h_2.k(columnKeyHash, impl, columnKeyHash, setKeyHash)
        }
        val setModifier = E0.j_2.d
        U.e_2.Y(setModifier, composer, columnMaterialized)
        // The live-session card needs a non-null Session, while W and its closing p(false) run on
        // both paths.
        val current: Session? = FocusLockScreenKt.`FocusLockScreen$lambda$5`(session)
        impl.W(-462171550)
        val empty = U.m_2.a
        if (current != null) {
            impl.W(-705890275)
            // K's value is compared by identity with the m_2.a marker, and only then is a lambda
            // that sets unlockDialog to true built and passed to g0; otherwise K's value is used
            // as is.
            var unlockAction: Any? = impl.K()
            if (unlockAction === empty) {
                unlockAction = { FocusLockScreenKt.`FocusLockScreen$lambda$21`(unlockDialog, true) }
                impl.g0(unlockAction)
            }
            val onUnlock = unlockAction as () -> Unit
            var exitAction: Any? = B.o_2.e(impl, false, -705889189)
            if (exitAction === empty) {
                exitAction = { FocusLockScreenKt.`FocusLockScreen$lambda$24`(exitDialog, true) }
                impl.g0(exitAction)
            }
            val onExit = exitAction as () -> Unit
            impl.p(false)
            FocusLockScreenKt.LiveSession(current, onUnlock, onExit, composer, 432)
        }
        impl.p(false)
        val currentMethod: Method = FocusLockScreenKt.`FocusLockScreen$lambda$26`(method)
        impl.W(-462166693)
        var setupAction: Any? = impl.K()
        if (setupAction === empty) {
            setupAction = { FocusLockScreenKt.`FocusLockScreen$lambda$12`(showSetup, true) }
            impl.g0(setupAction)
        }
        val onSetup = setupAction as () -> Unit
        impl.p(false)
        FocusLockScreenKt.MethodCard(currentMethod, onSetup, composer, 48)
        // Header row with the "Modes" title and the add button
        val rowAlignment = g0.b_2.p
        val rowModifier = androidx.compose.foundation.layout.a_2.o(modifier, 0.0f, 4f, 0.0f, 0.0f, 13)
        val rowPolicy: r0_2 = x.q0_2.b(m_2.a, rowAlignment, composer, 48)
        val rowKeyHash = impl.P
        val rowLocals = impl.m()
        val rowMaterialized = g0.a_2.d(composer, rowModifier)
        impl.a0()
        if (impl.O) {
            impl.l(nodeFactory)
        } else {
            impl.j0()
        }
        U.e_2.Y(setMeasurePolicy, composer, rowPolicy)
        U.e_2.Y(setLocals, composer, rowLocals)
        if (impl.O || impl.K() != rowKeyHash) {
            b.h_2.k(rowKeyHash, impl, rowKeyHash, setKeyHash)
        }
        U.e_2.Y(setModifier, composer, rowMaterialized)
        val rowScope = x.t0_2.a
        val typography = d6.a
        val titleStyle: K_2 = ((composer as U.r_2).k(typography) as c6).g
        p5.b("Modes", rowScope.b(modifier, true), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 6, 0,
                65532)
        impl.W(-705878044)
        var addAction: Any? = impl.K()
        if (addAction === empty) {
            // The add button opens the editor on a fresh FocusMode(0L, "") written into editing,
            // the same slot that the per-mode edit action fills.
            addAction = { FocusLockScreenKt.`FocusLockScreen$lambda$9`(editing, FocusMode(0L, "")) }
            impl.g0(addAction)
        }
        val onAdd = addAction as () -> Unit
        impl.p(false)
        u2_2.f(onAdd, null, false, null, null, null, null, null, null,
                `ComposableSingletons$FocusLockScreenKt`.INSTANCE.`getLambda_3$app_release`(), composer, 805306374, 510)
        impl.p(true)
        impl.W(-462151324)
        // The hint shows only for an empty list, and the loop below then emits no mode cards.
        if (FocusLockScreenKt.`FocusLockScreen$lambda$4`(modes).isEmpty()) {
            FocusLockScreenKt.`_access$FHint_iJQMabo`("No modes yet. A mode locks every app except the ones you allow.",
                    0L, composer, 6, 2)
        }
        impl.p(false)
        impl.W(-462147641)
        for (mode in FocusLockScreenKt.`FocusLockScreen$lambda$4`(modes)) {
            val running: Session? = FocusLockScreenKt.`FocusLockScreen$lambda$5`(session)
            // Example: with a session whose modeId is 7 and modes with ids 3 and 7, only mode 7 is
            // active and idle is false for both; with no session, both modes are inactive and
            // idle.
            val active = running != null && running.modeId == mode.id
            val idle = FocusLockScreenKt.`FocusLockScreen$lambda$5`(session) == null
            impl.W(-705863851)
            // A true h(mode) forces a new lambda even when K returns a non-marker value, so the
            // lambda captures the loop's current mode rather than an older one.
            val editChanged = impl.h(mode)
            var editAction: Any? = impl.K()
            if (editChanged || editAction === empty) {
                editAction = { FocusLockScreenKt.`FocusLockScreen$lambda$9`(editing, mode) }
                impl.g0(editAction)
            }
            val onEdit = editAction as () -> Unit
            impl.p(false)
            impl.W(-705862986)
            val startChanged = impl.h(mode)
            var startAction: Any? = impl.K()
            if (startChanged || startAction === empty) {
                startAction = { FocusLockScreenKt.`FocusLockScreen$lambda$15`(starting, mode) }
                impl.g0(startAction)
            }
            val onStart = startAction as () -> Unit
            impl.p(false)
            FocusLockScreenKt.ModeCard(mode, active, idle, onEdit, onStart, composer, 0)
        }
        impl.p(false)
        impl.W(-462140547)
        val onEndSession: (() -> Unit)?
        if (FocusLockScreenKt.`FocusLockScreen$lambda$5`(session) != null) {
            impl.W(-462139876)
            var endAction: Any? = impl.K()
            if (endAction === empty) {
                endAction = { FocusLockScreenKt.`FocusLockScreen$lambda$24`(exitDialog, true) }
                impl.g0(endAction)
            }
            onEndSession = endAction as () -> Unit
            impl.p(false)
        } else {
            onEndSession = null
        }
        impl.p(false)
        FocusLockScreenKt.TokensCard(onEndSession, composer, 0)
        // hasPin comes from settings, and the PIN action sets pinDialog to true.
        val hasPin = FocusLockScreenKt.`FocusLockScreen$lambda$6`(settings).hasPin
        impl.W(-462137605)
        var pinAction: Any? = impl.K()
        if (pinAction === empty) {
            pinAction = { FocusLockScreenKt.`FocusLockScreen$lambda$18`(pinDialog, true) }
            impl.g0(pinAction)
        }
        val onPin = pinAction as () -> Unit
        impl.p(false)
        FocusLockScreenKt.PinCard(hasPin, onPin, composer, 48)
        FocusLockScreenKt.WebsiteCard(FocusLockScreenKt.`FocusLockScreen$lambda$6`(settings),
                FocusLockScreenKt.`FocusLockScreen$lambda$26`(method), composer, 0)
        FocusLockScreenKt.`_access$FHint_iJQMabo`("Focus Lock settings stay on this phone. They aren't synced or included in backups.",
                0L, composer, 6, 2)
        x.e_2.b(composer, androidx.compose.foundation.layout.c_2.d(modifier, 24f))
        // Closes the column's node sequence that was opened by a0 near the top.
        impl.p(true)
    }
}
