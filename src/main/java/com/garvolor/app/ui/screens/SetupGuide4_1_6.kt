/*
 * Renders one section of a setup guide as the body of a column: a title whose extra content is
 * built from a11yState by SetupGuide4_1_6_1, two hints, a row with two buttons that open system
 * settings screens, and an optional device-admin block. The three MutableState flags are read
 * during composition, so a change to ownerState or adminState recomposes this body and switches
 * which block appears. Each button's click lambda is cached in the composer and rebuilt only when
 * its inputs change. Every launch goes through a companion helper that discards failures from
 * startActivity.
 */
package com.garvolor.app.ui.screens

import R.c6
import R.d6
import R.p5
import R.u2_2
import R.v0_2
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Accessibility
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.garvolor.app.focus.FocusAdmin

internal class SetupGuide4_1_6(
    private val ctx: Context,
    private val a11yState: MutableState<Boolean>,
    private val ownerState: MutableState<Boolean>,
    private val adminState: MutableState<Boolean>,
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        var dirty = changed
        // The composer is asked about scope only when the caller left its change bits unset; 4
        // records that it changed and 2 that it did not.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // When scope is marked unchanged and the composer reports skipping, the output from the
        // last composition is kept and nothing below runs.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        FTitle(
            "Fallback: Accessibility block",
            Icons.Rounded.Accessibility,
            c0.b_2.c(1608257244, SetupGuide4_1_6_1(a11yState), composer),
            composer, 390, 0,
        )
        FHint(
            "No computer needed, but it's much easier to get around: a blocked app starts to open, then Cobalt sends you Home and shows its own “blocked” screen. Apps don't turn grey, and the service can be switched off in Settings.",
            (composer.consume(R.x0_2.a) as v0_2).w,
            composer, 6, 0,
        )
        FHint(
            "Settings › Accessibility › Cobalt Focus Lock › On. On Android 13+ the switch may be greyed out (“Restricted setting”) for apps not from the Play Store: open Cobalt's App info, tap ⋮ › Allow restricted settings, then try again.",
            0L,
            composer, 6, 2,
        )

        // Row holding the two settings shortcuts, emitted as a layout node
        val arrangement = x.m_2.g(10)
        val context = ctx
        val modifier = g0.l_2.a
        val measurePolicy = x.q0_2.b(arrangement, g0.b_2.o, composer, 6)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = g0.a_2.d(composer, modifier)
        val factory = E0.j_2.b
        // Node emission must stay balanced: startReusableNode pairs with endNode below. createNode
        // runs only on first insertion; later passes reuse the existing node.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        U.e_2.Y(E0.j_2.f, composer, measurePolicy)
        U.e_2.Y(E0.j_2.e, composer, localMap)
        val setKeyHash = E0.j_2.g
        // The key hash is written only on insertion or when the stored value differs, so an
        // unchanged node is not updated on every recomposition.
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            b.h_2.k(keyHash, composer, keyHash, setKeyHash)
        }
        U.e_2.Y(E0.j_2.d, composer, materialized)

        // Each callback has its own replaceable group with a fixed key, so its remembered slot
        // stays aligned across recompositions.
        composer.startReplaceableGroup(1352136990)
        val ctxChanged = composer.changed(context)
        var openA11y = composer.rememberedValue()
        // The lambda is rebuilt only when ctx differs from the last composition or nothing is
        // stored yet; otherwise the same instance is passed on, so the button gets a stable
        // callback.
        if (ctxChanged || openA11y == Composer.Empty) {
            openA11y = { openAccessibilitySettings(context) }
            composer.updateRememberedValue(openA11y)
        }
        @Suppress("UNCHECKED_CAST")
        val onOpenA11y = openA11y as () -> Unit
        composer.endReplaceableGroup()
        u2_2.f(
            onOpenA11y, null, false, null, null, null, null, null, null,
            ComposableSingletonsFocusLockScreenKt.lambda46, composer, 805306368, 510,
        )

        composer.startReplaceableGroup(1352143385)
        val ctxChanged2 = composer.changed(context)
        var openInfo = composer.rememberedValue()
        if (ctxChanged2 || openInfo == Composer.Empty) {
            openInfo = { openAppDetails(context) }
            composer.updateRememberedValue(openInfo)
        }
        @Suppress("UNCHECKED_CAST")
        val onOpenInfo = openInfo as () -> Unit
        composer.endReplaceableGroup()
        u2_2.k(
            onOpenInfo, null, false, null, null, null, null, null, null,
            ComposableSingletonsFocusLockScreenKt.lambda47, composer, 805306368, 510,
        )
        composer.endNode()

        // The device-admin section appears only while ownerState is false. Flipping the flag back
        // to false brings it back on the next recomposition.
        if (!ownerState.value) {
            u2_2.h(null, 0f, 0L, composer, 0, 7)
            p5.b(
                "Optional: device admin", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer.consume(d6.a) as c6).i, composer, 6, 0, 65534,
            )
            FHint(
                "Makes Cobalt harder to uninstall or clear in one tap while you're in fallback mode. It can still be turned off in Settings.",
                0L,
                composer, 6, 2,
            )
            // Once adminState is true, the request button is replaced by a fixed pill. The two
            // branches use distinct group keys, so their slots never mix.
            if (adminState.value) {
                composer.startReplaceableGroup(1358375555)
                Pill("Device admin on", P.b_2.h(), true, false, composer, 390, 8)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1358378576)
                composer.startReplaceableGroup(1358379311)
                // both checks always run so the composer sees the same calls each time
                val invalid = ((dirty and 0xe) == 4) or composer.changed(ctx)
                val adminContext = ctx
                // Besides a new ctx, a changed scope argument (dirty bits equal to 4) also forces
                // a new lambda.
                var addAdmin = composer.rememberedValue()
                if (invalid || addAdmin == Composer.Empty) {
                    addAdmin = { requestDeviceAdmin(adminContext) }
                    composer.updateRememberedValue(addAdmin)
                }
                @Suppress("UNCHECKED_CAST")
                val onAddAdmin = addAdmin as () -> Unit
                composer.endReplaceableGroup()
                u2_2.k(
                    onAddAdmin, null, false, null, null, null, null, null, null,
                    ComposableSingletonsFocusLockScreenKt.lambda48, composer, 805306368, 510,
                )
                composer.endReplaceableGroup()
            }
        }
    }

    companion object {
        /**
         * runCatching drops any exception from startActivity, such as no activity handling the
         * action, so a tap never crashes the screen. NEW_TASK is added because ctx is a plain
         * Context, not necessarily an Activity.
         */
        private fun openAccessibilitySettings(context: Context) {
            runCatching {
                context.startActivity(
                    Intent("android.settings.ACCESSIBILITY_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }

        /**
         * Opens this app's own details screen through a "package:" URI built from the context's
         * package name.
         */
        private fun openAppDetails(context: Context) {
            runCatching {
                context.startActivity(
                    Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + context.packageName),
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }

        /**
         * The intent comes from FocusAdmin.addAdminIntent. If launching it fails, the failure is
         * dropped and adminState stays as it was.
         */
        private fun requestDeviceAdmin(context: Context) {
            runCatching {
                context.startActivity(FocusAdmin.addAdminIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
