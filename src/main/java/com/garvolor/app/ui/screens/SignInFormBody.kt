/*
 * Lays out the form that asks for the previous password, as its message explains: a message, a
 * field for the old password, and a row with a submit button and a start-fresh button. The
 * constructor's state holders are shared with the caller. The field writes oldPass, submit
 * forwards the holders to AccountScreenKt.SignInForm$go$default, and start-fresh only sets
 * confirmFresh. Each layout node is opened with a0(), given its policy, locals, key hash and
 * modifier, and closed by the two p(true) calls at the end.
 */
package com.garvolor.app.ui.screens

import K3.B_2
import R.T5
import R.U5
import R.g5
import R.l2_2
import R.m3_2
import U.d0_2
import U.n_2
import U.r_2
import q.q_2

/**
 * busy gates both buttons, while error and needOld are only forwarded to the submit call.
 */
private class SignInFormBody(
    private val oldPass: d0_2<String>,
    private val server: d0_2<String>,
    private val scope: B_2,
    private val user: d0_2<String>,
    private val pass: d0_2<String>,
    private val busy: d0_2<Boolean>,
    private val error: d0_2<String?>,
    private val needOld: d0_2<Boolean>,
    private val confirmFresh: d0_2<Boolean>,
) : Function3<q_2, n_2, Int, Unit> {
    override fun invoke(visibilityScope: q_2, composer: n_2, changed: Int) {
        val spacing = 10f
        val columnArrangement = x.m_2.g(spacing)
        val modifier = g0.l_2.a
        val columnPolicy = x.w_2.a(columnArrangement, g0.b_2.r, composer, 6)
        val composerImpl = composer as r_2

        // Column layout node
        val columnKeyHash = composerImpl.P_3
        val columnLocals = composerImpl.m()
        val columnModifier = g0.a_2.d(composer, modifier)
        val nodeFactory = E0.j_2.b
        composerImpl.a0()
        // The branch on O picks l(nodeFactory) or j0(); the setter calls below run on both paths.
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.j0()
        }
        val setMeasurePolicy = E0.j_2.f
        U.e_2.Y(setMeasurePolicy, composer, columnPolicy)
        val setLocals = E0.j_2.e
        U.e_2.Y(setLocals, composer, columnLocals)
        val setKeyHash = E0.j_2.g
        // The key hash is set again only when O is true or the remembered value differs from
        // columnKeyHash.
        if (composerImpl.O || composerImpl.K() != columnKeyHash) {
            d1.a_2.j(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        val setModifier = E0.j_2.d
        U.e_2.Y(setModifier, composer, columnModifier)

        g5.b("Your Ripple password changed since this data was last synced. Enter the previous password once to unlock it, or start fresh with this phone's data.",
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            (composerImpl.k(U5.a) as T5).l, composer, 6, 0, 65534)

        val oldPassword = oldPass.value
        val fieldShape = F.e_2.a(16)
        val transformation = T0.u_2()
        val fieldModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
        composerImpl.W(-1554341928)
        // The change handler is rebuilt only when f(oldPass) reports a change or nothing is
        // remembered yet. Each keystroke replaces oldPass.value with the whole new string.
        val oldPassChanged = composerImpl.f(oldPass)
        var onOldPassChange = composerImpl.K()
        if (oldPassChanged || onOldPassChange === U.m_2.a) {
            onOldPassChange = { value: String -> updateOldPassword(oldPass, value) }
            composerImpl.g0(onOldPassChange)
        }
        composerImpl.p(false)
        val singletons = `ComposableSingletons$AccountScreenKt`.INSTANCE
        m3_2.b(oldPassword, onOldPassChange as (String) -> Unit, fieldModifier, false, false, null,
            singletons.`getLambda_6$app_release`(), null, null, null, null, null, null, false, transformation, null,
            null, true, 0, 0, null, fieldShape, null, composer, 1573248, 12582912, 0, 6143928)

        // Row layout node holding the two buttons
        val rowPolicy = x.m0_2.b(x.m_2.g(spacing), g0.b_2.o, composer, 6)
        val rowKeyHash = composerImpl.P_3
        val rowLocals = composerImpl.m()
        val rowModifier = g0.a_2.d(composer, modifier)
        composerImpl.a0()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.j0()
        }
        U.e_2.Y(setMeasurePolicy, composer, rowPolicy)
        U.e_2.Y(setLocals, composer, rowLocals)
        if (composerImpl.O || composerImpl.K() != rowKeyHash) {
            d1.a_2.j(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
        }
        U.e_2.Y(setModifier, composer, rowModifier)

        composerImpl.W(-1784244932)
        // Non-short-circuit or makes every f and h call run on each pass, even after an earlier
        // one has reported a change.
        val submitChanged = composerImpl.f(server) or composerImpl.h(scope) or composerImpl.f(user) or
            composerImpl.f(pass) or composerImpl.f(oldPass)
        var onSubmit = composerImpl.K()
        if (submitChanged || onSubmit === U.m_2.a) {
            onSubmit = { submitSignIn(scope, server, user, pass, oldPass, busy, error, needOld) }
            composerImpl.g0(onSubmit)
        }
        composerImpl.p(false)
        // Submit is enabled only when busy is false and I3.o_2.o0(oldPass.value) returns false.
        l2_2.e(onSubmit as () -> Unit, null, !busy.value && !I3.o_2.o0(oldPass.value),
            null, null, null, null, null, null, singletons.`getLambda_7$app_release`(), composer, 805306368, 506)

        composerImpl.W(-1784240834)
        var onStartFresh = composerImpl.K()
        // No input is checked here, so this handler is built once; it needs none because it only
        // writes true into confirmFresh.
        if (onStartFresh === U.m_2.a) {
            onStartFresh = { markFreshStart(confirmFresh) }
            composerImpl.g0(onStartFresh)
        }
        composerImpl.p(false)
        // Start-fresh ignores the old-password text and is disabled only while busy.
        l2_2.l(onStartFresh as () -> Unit, null, !busy.value, null, null, null, null, null, null,
            singletons.`getLambda_8$app_release`(), composer, 805306374, 506)
        // Two closing calls match the two a0() openings: the row is closed first, then the column.
        composerImpl.p(true)
        composerImpl.p(true)
    }

    companion object {
        internal fun updateOldPassword(oldPass: d0_2<String>, s: String) { oldPass.value = s }
        /**
         * oldPass.value is read at click time, so the text typed most recently is the one sent,
         * along with every holder.
         */
        internal fun submitSignIn(scope: B_2, server: d0_2<String>, user: d0_2<String>, pass: d0_2<String>, oldPass: d0_2<String>, busy: d0_2<Boolean>, error: d0_2<String?>, needOld: d0_2<Boolean>) { AccountScreenKt.`SignInForm$go$default`(scope, server, user, pass, busy, error, oldPass, needOld, oldPass.value, false, 512, null) }
        /**
         * Only sets the flag to true; nothing here ever resets it to false.
         */
        internal fun markFreshStart(confirmFresh: d0_2<Boolean>) { confirmFresh.value = true }
    }
}
