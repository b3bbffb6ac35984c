/*
 * Draws the setup step that shows the adb device-owner command, copies it to the clipboard and
 * swaps the button icon once it is copied. CopyAdbStep wraps a CopyAdbCommandRow in a full-width
 * container followed by a hint. The row lays out the command text and a button whose content is
 * CopyButtonIcon. All three share the copied state: copyAdbCommand sets it to true through
 * SetupGuide$lambda$192, and CopyButtonIcon reads it through SetupGuide$lambda$191 to pick its
 * icon.
 */
package com.garvolor.app.ui.screens

import R.c5
import R.c6
import R.d6
import R.o2_2
import R.p5
import R.u2_2
import R.v0_2
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import x.m_2
import x.y_2

internal class CopyAdbStep(
    private val ctx: Context,
    private val copied: U.d0_2,
) : (y_2, U.n_2, Int) -> Unit {
    override fun invoke(step: y_2, composer: U.n_2, flags: Int) {
        // Nothing changed: let the composer skip this group.
        if (flags and 0x11 == 16 && (composer as U.r_2).B()) { composer.P(); return }
        val shape = F.e_2.a(16)
        val color = ((composer as U.r_2).k(R.x0_2.a) as v0_2).u
        // The content lambda is wrapped with a fixed key, and ctx and copied are handed down
        // unchanged to the row.
        c5.a(
            androidx.compose.foundation.layout.c_2.c(g0.l_2.a, 1.0f), shape, color, 0L, 0.0f, 0.0f, null,
            c0.b_2.c(-889199119, CopyAdbCommandRow(ctx, copied), composer), composer,
            12582918, 120,
        )
        `_access$FHint_iJQMabo`(
            "If it says \u201calready some accounts on the device\u201d, an account is still there (step 1). \u201calready several users\u201d means a second user, guest or work profile is left. Some phones (Xiaomi) also need \u201cUSB debugging (Security settings)\u201d on.",
            0L, composer, 6, 2,
        )
    }
}

internal class CopyAdbCommandRow(
    private val ctx: Context,
    private val copied: U.d0_2,
) : (U.n_2, Int) -> Unit {
    override fun invoke(composer: U.n_2, flags: Int) {
        // Skips when the low two flag bits equal 2 and B() allows it, matching the step's own
        // check with a narrower mask.
        if (flags and 3 == 2 && (composer as U.r_2).B()) { composer.P(); return }
        val verticalAlignment = g0.b_2.p
        val modifier = g0.l_2.a
        val paddedModifier = androidx.compose.foundation.layout.a_2.o(modifier, 14f, 0.0f, 0.0f, 0.0f, 14)
        val context = ctx
        val copiedState = copied
        val measurePolicy = x.q0_2.b(m_2.a, verticalAlignment, composer, 48)
        val composerImpl = composer as U.r_2
        val compoundKeyHash = composerImpl.P
        val localMap = composerImpl.m()
        val materialized = g0.a_2.d(composer, paddedModifier)
        val constructor = E0.j_2.b
        // Emit the row node, then set its measure policy, locals, key hash and modifier.
        composerImpl.a0()
        // O picks between creating the node with the constructor and calling j0 on the existing
        // one; the key hash is rewritten only when O is set or the stored value differs.
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.j0()
        }
        U.e_2.Y(E0.j_2.f, composer, measurePolicy)
        U.e_2.Y(E0.j_2.e, composer, localMap)
        val setCompositeKeyHash = E0.j_2.g
        if (composerImpl.O || composerImpl.K() != compoundKeyHash) {
            b.h_2.k(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash)
        }
        U.e_2.Y(E0.j_2.d, composer, materialized)
        val rowScope = x.t0_2.a
        val fontFamily = S0.e_2.c
        val textStyle = (composerImpl.k(d6.a) as c6).l
        val textColor = (composerImpl.k(R.x0_2.a) as v0_2).v
        // This literal must match the one in copyAdbCommand, because the text shown and the text
        // copied are separate strings.
        p5.b(
            "adb shell dpm set-device-owner com.garvolor.app/.focus.FocusAdmin",
            androidx.compose.foundation.layout.a_2.m(rowScope.b(modifier, true), 0.0f, 12f, 1), textColor, 0L, null, null,
            fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 6, 0, 65464,
        )
        composerImpl.W(107386374)
        val changed = composerImpl.h(context)
        // The click lambda is rebuilt only when h(context) reports a change or the slot still
        // holds m_2.a; otherwise the stored one is reused.
        var onClick = composerImpl.K()
        if (changed || onClick === U.m_2.a) {
            onClick = { copyAdbCommand(context, copiedState) }
            composerImpl.g0(onClick)
        }
        composerImpl.p(false)
        @Suppress("UNCHECKED_CAST")
        u2_2.i(
            onClick as () -> Unit, null, false, null, null,
            c0.b_2.c(811256690, CopyButtonIcon(copiedState), composer), composer, 196608, 30,
        )
        // Passes true here, unlike the false after each lambda slot, closing the row node begun
        // with a0 so that the text and button sit inside it.
        composerImpl.p(true)
    }

    private fun copyAdbCommand(context: Context, copied: U.d0_2) {
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(
            ClipData.newPlainText("adb", "adb shell dpm set-device-owner com.garvolor.app/.focus.FocusAdmin"),
        )
        // Marks the state as copied after setting the clip, so CopyButtonIcon's next read of
        // SetupGuide$lambda$191 picks P.c_2.f() instead of the copy icon.
        `SetupGuide$lambda$192`(copied, true)
    }
}

internal class CopyButtonIcon(private val copied: U.d0_2) : (U.n_2, Int) -> Unit {
    override fun invoke(composer: U.n_2, flags: Int) {
        if (flags and 3 == 2 && (composer as U.r_2).B()) { composer.P(); return }
        val icon = if (`SetupGuide$lambda$191`(copied)) P.c_2.f() else copyIcon()
        o2_2.a(icon, "Copy", null, ((composer as U.r_2).k(R.x0_2.a) as v0_2).v, composer, 48, 4)
    }

    // Builds the copy icon once and caches it in the shared icon field.
    private fun copyIcon(): t0.e_2 {
        val cached = P.c_2.d
        if (cached != null) return cached
        val builder = t0.d_2("Rounded.ContentCopy", false)
        val fill = n0.a0_2(n0.w_2.b)
        // The path holds three subpaths, each begun with h and closed with a, which are added to
        // the builder as one filled path.
        val path = U.Y0_2(3)
        path.h(15f, 20f)
        path.d(5f)
        path.k(7f)
        path.c(0f, -0.55f, -0.45f, -1f, -1f, -1f)
        path.e(0f)
        path.b(3.45f, 6f, 3f, 6.45f, 3f, 7f)
        path.l(13f)
        path.c(0f, 1.1f, 0.9f, 2f, 2f, 2f)
        path.e(10f)
        path.c(0.55f, 0f, 1f, -0.45f, 1f, -1f)
        path.l(0f)
        path.b(16f, 20.45f, 15.55f, 20f, 15f, 20f)
        path.a()
        path.h(20f, 16f)
        path.k(4f)
        path.c(0f, -1.1f, -0.9f, -2f, -2f, -2f)
        path.d(9f)
        path.b(7.9f, 2f, 7f, 2.9f, 7f, 4f)
        path.l(12f)
        path.c(0f, 1.1f, 0.9f, 2f, 2f, 2f)
        path.e(9f)
        path.b(19.1f, 18f, 20f, 17.1f, 20f, 16f)
        path.a()
        path.h(18f, 16f)
        path.d(9f)
        path.k(4f)
        path.e(9f)
        path.k(16f)
        path.a()
        t0.d_2.a(builder, path.f, 0, fill)
        val built = builder.b()
        P.c_2.d = built
        return built
    }
}
