/*
 * Shows the quick-add field in one lazy list item. The text held in quick is parsed and shown in a
 * full-width m3_2.b field, and the keyboard action submits it. The parse is cached by text and
 * used in three places: the keyboard action, the trailing lambda built from
 * TasksScreenKt$TasksScreen$6$1$1$2$1$3, and the animated block that appears only when the parse
 * has metadata. Submitting writes a task through Repo.addTask, clears the text and shows a message
 * through snackbar, launched on scope.
 */
package com.garvolor.app.ui.screens

import R.G4
import R.m3_2
import U.d0_2
import U.n_2
import U.r_2
import com.garvolor.app.data.Parsed
import com.garvolor.app.data.QuickAdd
import com.garvolor.app.data.Repo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class QuickAddItem(
    private val quick: d0_2,
    private val scope: CoroutineScope,
    private val snackbar: G4,
) : (androidx.compose.foundation.lazy.a_2, n_2, Int) -> Unit {

    override fun invoke(
        item: androidx.compose.foundation.lazy.a_2,
        composer: n_2,
        changed: Int,
    ) {
        // When changed masked with 0x11 equals 16 and B() is true, P() runs and the method returns
        // without building the field.
        if ((changed and 0x11) == 16) {
            val skipping = composer as r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        val quickValue = TasksScreenKt.`TasksScreen$lambda$16`(quick)
        val impl = composer as r_2

        // Parse of the quick-add text, remembered while the text is unchanged
        impl.W(-90500424)
        val textChanged = impl.f(quickValue)
        var parsedSlot = impl.K()
        val empty = U.m_2.a
        // The parse is redone only when f reports that the text changed or the slot still holds
        // the U.m_2.a marker. Blank text gives null, so the metadata block stays hidden and submit
        // does nothing.
        if (textChanged || parsedSlot === empty) {
            parsedSlot = if (TasksScreenKt.`TasksScreen$lambda$16`(quick).isBlank()) {
                null
            } else {
                QuickAdd.parse(TasksScreenKt.`TasksScreen$lambda$16`(quick))
            }
            impl.g0(parsedSlot)
        }
        val parsed = parsedSlot as Parsed?
        impl.p(false)

        // Column node
        val modifier = g0.l_2.a
        val columnPolicy = x.w_2.a(x.m_2.c, g0.b_2.r, impl, 0)
        val columnHash = impl.P_3
        val columnLocals = impl.m()
        val columnModifier = g0.a_2.d(impl, modifier)
        val nodeFactory = E0.j_2.b
        impl.a0()
        if (impl.O) {
            impl.l(nodeFactory)
        } else {
            impl.j0()
        }
        U.e_2.Y(E0.j_2.f, impl, columnPolicy)
        U.e_2.Y(E0.j_2.e, impl, columnLocals)
        val setHash = E0.j_2.g
        if (impl.O || impl.K() != columnHash) {
            d1.a_2.j(columnHash, impl, columnHash, setHash)
        }
        U.e_2.Y(E0.j_2.d, impl, columnModifier)
        val columnScope = x.z_2.a

        val fieldValue = TasksScreenKt.`TasksScreen$lambda$16`(quick)
        val shape = F.e_2.a
        val fieldModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
        val keyboardOptions = G.c0_2(null, 0, 7, 119)

        impl.W(-1287889733)
        // The action lambda is rebuilt whenever parsed, quick or scope changes, so submit receives
        // the parse of the current text rather than one cached from an earlier value.
        val actionKeysChanged = impl.h(parsed) or impl.f(quick) or impl.h(scope)
        var imeActionSlot = impl.K()
        if (actionKeysChanged || imeActionSlot === empty) {
            imeActionSlot = { _: G.a0_2 -> submit(parsed, scope, quick, snackbar) }
            impl.g0(imeActionSlot)
        }
        val onImeAction = imeActionSlot as (G.a0_2) -> Unit
        impl.p(false)
        val keyboardActions = G.b0_2(onImeAction, null, null, 62)

        impl.W(-1287919299)
        val quickChanged = impl.f(quick)
        var valueChangeSlot = impl.K()
        if (quickChanged || valueChangeSlot === empty) {
            valueChangeSlot = { s: String -> TasksScreenKt.`TasksScreen$lambda$17`(quick, s) }
            impl.g0(valueChangeSlot)
        }
        val onValueChange = valueChangeSlot as (String) -> Unit
        impl.p(false)

        val singletons = `ComposableSingletons$TasksScreenKt`.INSTANCE
        m3_2.b(
            fieldValue, onValueChange, fieldModifier, false, false, null, null,
            singletons.`getLambda_6$app_release`(), singletons.`getLambda_7$app_release`(),
            c0.b_2.c(
                351986114,
                `TasksScreenKt$TasksScreen$6$1$1$2$1$3`(columnScope, quick, parsed, scope, snackbar),
                impl,
            ),
            null, null, null, false, null, keyboardOptions, keyboardActions, true, 0, 0, null, shape, null,
            impl, 918552960, 12779520, 0, 6061176,
        )

        // The block is visible only for a non-null parse whose hasMeta is true; for example, blank
        // text or a parse with no metadata keeps it hidden.
        androidx.compose.animation.a_2.b(
            columnScope,
            parsed != null && parsed.hasMeta,
            null,
            q.C_2.b().a(q.C_2.c(null, 0.0f, 3)),
            q.C_2.h().a(q.C_2.d(null, 3)),
            null,
            c0.b_2.c(-2016464221, `TasksScreenKt$TasksScreen$6$1$1$2$1$4`(parsed), impl),
            impl,
            1600518,
            18,
        )
        impl.p(true)
    }

    companion object {
        /**
         * Returns early for a null parse or a blank title. Otherwise it stores the task first,
         * with an empty string as the second argument, then clears the field through
         * TasksScreen$lambda$17, and only then launches the snackbar naming the title in curly
         * quotes.
         */
        private fun submit(parsed: Parsed?, scope: CoroutineScope, quick: d0_2, snackbar: G4) {
            if (parsed == null) return
            if (parsed.title.isBlank()) return
            Repo.addTask(
                parsed.title,
                "",
                parsed.priority,
                parsed.due,
                parsed.repeat,
                parsed.repeatDays,
                parsed.dueMin,
                parsed.tags,
                o3.s_2.f,
                parsed.project,
            )
            TasksScreenKt.`TasksScreen$lambda$17`(quick, "")
            scope.launch { snackbar.showSnackbar("Added \u201c${parsed.title}\u201d") }
        }
    }
}
