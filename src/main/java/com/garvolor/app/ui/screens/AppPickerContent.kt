/*
 * Renders the app-picker body as a composable lambda that takes inner padding. It opens a column
 * node, places a search text field bound to the query state, and shows a progress-indicator box
 * while the full app list is empty. It then hands the filtered list to a lazy list whose item
 * builder is remembered. Query and selection live in the state holders passed in and are read and
 * written through FocusLockScreenKt accessors. Every W call must be matched by p(false), and every
 * node opened with a0 must be closed with p(true), so that slots line up on every recomposition.
 */
package com.garvolor.app.ui.screens

import C0.F_2

import R.F3_2
import R.u3_2

import androidx.compose.foundation.layout.FillElement

import com.garvolor.app.focus.AppEntry

import x.l0_2
import x.m_2

/**
 * Content of the app picker: a column with the search field, a progress indicator while
 * [apps] is still empty, and a lazy list of the [shown] apps.
 */
class AppPickerContent(
    private val apps: List<AppEntry>,
    private val shown: List<AppEntry>,
    private val exempt: Map<String, String>,
    private val queryDelegate: U.d0_2,
    private val selectionDelegate: U.d0_2,
) : (l0_2, U.n_2, Int) -> Unit {
    override fun invoke(pad: l0_2, composer: U.n_2, changed: Int) {
        var dirty = changed
        // When the low bits of changed are 0, the stability of pad is unknown. In that case pad is
        // compared to its stored slot, and the result is marked 4 if it changed or 2 if it is the
        // same.
        if ((changed and 6) == 0) {
            dirty = changed or (if ((composer as U.r_2).f(pad)) 4 else 2)
        }
        // Skip when nothing changed and the composer allows skipping.
        if ((dirty and 0x13) == 18) {
            val restart = composer as U.r_2
            if (restart.B()) {
                restart.P()
                return
            }
        }
        val modifier = g0.l_2.a
        val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
        // The column fills the available size. Only the second of its four padding values is
        // nonzero, and it is taken from pad.d().
        val columnModifier = x.e_2.j(
            androidx.compose.foundation.layout.a_2.o(fillMaxSize, 0.0f, pad.d(), 0.0f, 0.0f, 13),
        )
        val columnPolicy = x.w_2.a(m_2.c, g0.b_2.r, composer, 0)
        val impl = composer as U.r_2
        // The key hash is captured before the node opens. The setter at the later check runs only
        // on insert or when the stored hash differs.
        val keyHash = impl.P
        val localMap = impl.m()
        val materialized = g0.a_2.d(composer, columnModifier)
        val constructor = E0.j_2.b
        impl.a0()
        // O is true while new content is being inserted, so a fresh node is built with
        // constructor. Otherwise the existing node is reused through j0.
        if (impl.O) {
            impl.l(constructor)
        } else {
            impl.j0()
        }
        val setMeasurePolicy = E0.j_2.f
        // These Y calls write the measure policy, the local map and the modifier into the node,
        // which is now current.
        U.e_2.Y(setMeasurePolicy, composer, columnPolicy)
        val setLocalMap = E0.j_2.e
        U.e_2.Y(setLocalMap, composer, localMap)
        val setKeyHash = E0.j_2.g
        if (impl.O || impl.K() != keyHash) {
            b.h_2.k(keyHash, impl, keyHash, setKeyHash)
        }
        val setModifier = E0.j_2.d
        U.e_2.Y(setModifier, composer, materialized)

        // Search field
        val query = FocusLockScreenKt.`AppPicker$lambda$167`(queryDelegate)
        val shape = F.e_2.a
        val fieldModifier = androidx.compose.foundation.layout.a_2.l(
            androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
            16f,
            8f,
        )
        // On first composition K() returns the empty sentinel, so the change handler is created
        // once and stored with g0. It captures only queryDelegate, which is fixed for this
        // instance, so no input comparison is needed.
        impl.W(992729489)
        var onQueryChange = impl.K()
        val empty = U.m_2.a
        if (onQueryChange == empty) {
            val queryState = queryDelegate
            onQueryChange = { text: String ->
                FocusLockScreenKt.`AppPicker$lambda$168`(queryState, text)
            }
            impl.g0(onQueryChange)
        }
        impl.p(false)
        val singletons = `ComposableSingletons$FocusLockScreenKt`.INSTANCE
        // The field receives the current query, the remembered setter, two singleton lambdas, a
        // trailing lambda built from queryDelegate, and the shape F.e_2.a.
        @Suppress("UNCHECKED_CAST")
        u3_2.b(
            query,
            onQueryChange as (String) -> Unit,
            fieldModifier,
            false,
            false,
            null,
            null,
            singletons.`getLambda_37$app_release`(),
            singletons.`getLambda_38$app_release`(),
            c0.b_2.c(955388521, `FocusLockScreenKt$AppPicker$3$1$2`(queryDelegate), composer),
            null,
            null,
            null,
            false,
            null,
            null,
            null,
            true,
            0,
            0,
            null,
            shape,
            null,
            composer,
            918553008,
            12582912,
            0,
            6159480,
        )

        // Progress indicator while the app list is still empty
        impl.W(992742283)
        // The indicator depends on apps, not shown. For example, if 40 apps are loaded and the
        // query matches none, shown is empty but no indicator appears, only an empty list.
        if (apps.isEmpty()) {
            val boxModifier = androidx.compose.foundation.layout.a_2.k(
                androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                32f,
            )
            val boxPolicy: F_2 = x.r_2.e(g0.b_2.j, false)
            val boxKeyHash = impl.P
            val boxLocalMap = impl.m()
            val boxMaterialized = g0.a_2.d(composer, boxModifier)
            impl.a0()
            if (impl.O) {
                impl.l(constructor)
            } else {
                impl.j0()
            }
            U.e_2.Y(setMeasurePolicy, composer, boxPolicy)
            U.e_2.Y(setLocalMap, composer, boxLocalMap)
            if (impl.O || impl.K() != boxKeyHash) {
                b.h_2.k(boxKeyHash, impl, boxKeyHash, setKeyHash)
            }
            U.e_2.Y(setModifier, composer, boxMaterialized)
            F3_2.a(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
            // This closes the box node. The p(false) that follows closes the conditional group, so
            // the slot layout stays consistent whether or not the box was emitted.
            impl.p(true)
        }
        impl.p(false)

        // App list
        val listPadding = androidx.compose.foundation.layout.a_2.c(0.0f, 0.0f, 0.0f, 32f, 7)
        impl.W(992750829)
        // Using `or` rather than `||` makes both h calls run on every composition. Each call
        // records its value in a slot, so short-circuiting would shift later slots.
        val inputsChanged = impl.h(shown) or impl.h(exempt)
        var listContent = impl.K()
        // The item builder is rebuilt when either list input changes, so the captured copies
        // always match the current arguments.
        if (inputsChanged || listContent == empty) {
            val shownApps = shown
            val exemptApps = exempt
            val selectionState = selectionDelegate
            listContent = { scope: y.p_2 ->
                appItems(shownApps, exemptApps, selectionState, scope)
            }
            impl.g0(listContent)
        }
        impl.p(false)
        @Suppress("UNCHECKED_CAST")
        p3.k_2.c(
            fillMaxSize,
            null,
            listPadding,
            false,
            null,
            null,
            null,
            false,
            listContent as (y.p_2) -> Unit,
            composer,
            390,
            250,
        )
        // This closes the column node opened by a0 at the top of invoke.
        impl.p(true)
    }

    /** Adds one list item per app, keyed by its package name. */
    private fun appItems(
        entries: List<AppEntry>,
        exemptApps: Map<String, String>,
        selection: U.d0_2,
        scope: y.p_2,
    ) {
        // Lazy-list keys must be unique, so the code expects shown to hold each package name only
        // once.
        val key = { entry: AppEntry -> entry.pkg }
        val contentType =
            `FocusLockScreenKt$AppPicker$3$invoke$lambda$12$lambda$11$lambda$10$$inlined$items$default$1`.INSTANCE
        val size = entries.size
        val keyAt =
            `FocusLockScreenKt$AppPicker$3$invoke$lambda$12$lambda$11$lambda$10$$inlined$items$default$2`(key, entries)
        val contentTypeAt =
            `FocusLockScreenKt$AppPicker$3$invoke$lambda$12$lambda$11$lambda$10$$inlined$items$default$3`(contentType, entries)
        val itemContent =
            `FocusLockScreenKt$AppPicker$3$invoke$lambda$12$lambda$11$lambda$10$$inlined$items$default$4`(
                entries,
                exemptApps,
                selection,
            )
        (scope as y.h_2).r(size, keyAt, contentTypeAt, c0.a_2(true, -632812321, itemContent))
    }
}
