/*
 * Renders the habit bottom sheet as one column. The column holds a title, stats and a heat map
 * when `live` is set, the emoji and name fields, a colour row, a frequency toggle, then either
 * weekday chips or a times-per-week counter, and finally the delete and save buttons. The class
 * has no mutable fields of its own. Every value the user edits lives in the state holders passed
 * in, and the handlers read and write those holders through `PlannerKt` accessors. Each layout
 * node is opened by the same sequence and ends with `impl.p(true)`, and each `impl.W(...)` group
 * ends with `impl.p(false)`, so any added block must keep that pairing.
 */
package com.garvolor.app.ui.screens

import K3.B_2
import K3.E_2
import R.G4
import R.P3_2
import R.T5
import R.U4
import R.U5
import R.b4
import R.g5
import R.l0_2
import R.l2_2
import R.m3_2
import com.garvolor.app.data.Habit
import com.garvolor.app.data.Repo
import com.garvolor.app.ui.theme.GlassKt
import q.N
import x.m0_2
import x.m_2

/** Body of the habit bottom sheet: stats, emoji and name, colour, schedule and the action buttons. */
internal class HabitSheetContent(
    private val editing: Habit?,
    private val live: Habit?,
    private val today: Long,
    private val colorState: U.d0_2,
    private val emojiState: U.d0_2,
    private val focus: l0.n_2,
    private val nameState: U.d0_2,
    private val weeklyState: U.d0_2,
    private val daysState: U.d0_2,
    private val goalState: U.d0_2,
    private val scope: B_2,
    private val sheet: b4,
    private val onDismiss: A3.a_2,
    private val snackbar: G4,
) : A3.f_2 {
    /**
     * Casts its three untyped arguments to the sheet scope, the composer and an Int change mask,
     * forwards them to the typed overload, and returns `n3.n_2.a`. Arguments of any other type
     * throw ClassCastException, and the third one must be a Number.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        invoke(p1 as x.y_2, p2 as U.n_2, (p3 as Number).toInt())
        return n3.n_2.a
    }

    /**
     * Builds the tree in one pass. `editing` decides the title and whether a delete button exists,
     * `live` decides whether stats are shown, and the weekly state picks chips or the counter.
     */
    fun invoke(sheetScope: x.y_2, composer: U.n_2, changed: Int) {
        // Skip when nothing changed since the last composition.
        if ((changed and 0x11) == 16) {
            val skipping = composer as U.r_2
            if (skipping.B()) {
                skipping.P()
                return
            }
        }
        // Called before the column, so it comes first in this composition, ahead of every node
        // below.
        GlassKt.GlassWindowBlur(composer, 0)
        val modifier = g0.l_2.a
        // The modifier chain is built inside out: full-width fill at fraction 1.0f first, then
        // `s.v_2.u` with `s.v_2.r(composer)`, then horizontal padding on top.
        val scrolled = s.v_2.u(androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), s.v_2.r(composer))
        // Also used as the height of the spacers above and below the button row.
        val edgePadding = 24f
        val columnModifier = x.e_2.l(x.e_2.j(androidx.compose.foundation.layout.a_2.m(scrolled, edgePadding, 0.0f, 2)))
        val columnPolicy = x.w_2.a(m_2.c, g0.b_2.r, composer, 0)
        val impl = composer as U.r_2
        // `keyHash` is read before the node is opened and compared with `impl.K()` afterwards.
        // `d1.a_2.j` runs only when `impl.O` is true or the two differ.
        val keyHash = impl.P_3
        val localMap = impl.m()
        val materialized = g0.a_2.d(impl, columnModifier)
        val nodeFactory = E0.j_2.b
        impl.a0()
        // `impl.O` chooses between `impl.l(nodeFactory)` and `impl.j0()`. The same branch repeats
        // for every node below, always with the `E0.j_2.b` factory.
        if (impl.O) {
            impl.l(nodeFactory)
        } else {
            impl.j0()
        }
        // The four setter keys fetched here, `f`, `e`, `g` and `d`, are reused for the stats,
        // fields, days and goal rows. The button row fetches them again inline.
        val setMeasurePolicy = E0.j_2.f
        U.e_2.Y(setMeasurePolicy, impl, columnPolicy)
        val setLocalMap = E0.j_2.e
        U.e_2.Y(setLocalMap, impl, localMap)
        val setKeyHash = E0.j_2.g
        if (impl.O || impl.K() != keyHash) {
            d1.a_2.j(keyHash, impl, keyHash, setKeyHash)
        }
        val setModifier = E0.j_2.d
        U.e_2.Y(setModifier, impl, materialized)
        // A null `editing` means a new habit, so the title reads "New habit". The same null check
        // later hides the delete button.
        val title = if (editing == null) "New habit" else "Habit"
        val typography = U5.a
        g5.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (impl.k(typography) as T5).f, impl, 0, 0,
                65534)
        // The 14f gap is used after the title and again after the emoji/name row.
        val smallGap = 14f
        x.e_2.b(impl, androidx.compose.foundation.layout.c_2.d(modifier, smallGap))
        // The group opened here wraps the optional stats block. It is closed by `impl.p(false)`
        // after the `if`, so it is entered whether or not `live` is null.
        impl.W(-1207864025)
        // `row.b(modifier, true)` is applied to each stat, the name field, the "Times per week"
        // label and the save button.
        val row = x.p0_2.a
        val rowAlignment = g0.b_2.o
        // Stats read `live`, not `editing`. When `live` is null the whole block and its spacers
        // are skipped, even while editing.
        if (live != null) {
            val statsModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            // The four stat cells sit in a full-width row with `m_2.g(10f)` between them.
            val statsPolicy = m0_2.b(m_2.g(10f), rowAlignment, impl, 6)
            val statsKeyHash = impl.P_3
            val statsLocalMap = impl.m()
            val statsMaterialized = g0.a_2.d(impl, statsModifier)
            impl.a0()
            if (impl.O) {
                impl.l(nodeFactory)
            } else {
                impl.j0()
            }
            U.e_2.Y(setMeasurePolicy, impl, statsPolicy)
            U.e_2.Y(setLocalMap, impl, statsLocalMap)
            if (impl.O || impl.K() != statsKeyHash) {
                d1.a_2.j(statsKeyHash, impl, statsKeyHash, setKeyHash)
            }
            U.e_2.Y(setModifier, impl, statsMaterialized)
            // Weekly habits get a " wk" suffix on Streak and Best. For example, a streak of 3
            // shows "3 wk" for a weekly habit and "3" for a daily one.
            PlannerKt.Stat("Streak", live.streak(today).toString() + (if (live.weekly) " wk" else ""), row.b(modifier, true), impl, 6)
            PlannerKt.Stat("Best", live.bestStreak(today).toString() + (if (live.weekly) " wk" else ""), row.b(modifier, true), impl, 6)
            // The 30-day rate gets a percent sign, so 80 becomes "80%". Total is simply the size
            // of `done`, with no date filter.
            PlannerKt.Stat("30 days", live.rate(30, today).toString() + "%", row.b(modifier, true), impl, 6)
            PlannerKt.Stat("Total", live.done.size.toString(), row.b(modifier, true), impl, 6)
            // Ends the stats row node. The heat map and its 12f and 16f spacers sit directly in
            // the column.
            impl.p(true)
            x.e_2.b(impl, androidx.compose.foundation.layout.c_2.d(modifier, 12f))
            PlannerKt.HabitHeatMap(live, today, 0, null, impl, 0, 12)
            x.e_2.b(impl, androidx.compose.foundation.layout.c_2.d(modifier, 16f))
        }
        // Closes the group opened before the `live` check.
        impl.p(false)
        val inlineAlignment = g0.b_2.p
        val startArrangement = m_2.a
        // One row, with start arrangement and inline alignment, holds the emoji field and the name
        // field side by side.
        val fieldsPolicy = m0_2.b(startArrangement, inlineAlignment, impl, 48)
        val fieldsKeyHash = impl.P_3
        val fieldsLocalMap = impl.m()
        val fieldsMaterialized = g0.a_2.d(impl, modifier)
        impl.a0()
        if (impl.O) {
            impl.l(nodeFactory)
        } else {
            impl.j0()
        }
        U.e_2.Y(setMeasurePolicy, impl, fieldsPolicy)
        U.e_2.Y(setLocalMap, impl, fieldsLocalMap)
        if (impl.O || impl.K() != fieldsKeyHash) {
            d1.a_2.j(fieldsKeyHash, impl, fieldsKeyHash, setKeyHash)
        }
        U.e_2.Y(setModifier, impl, fieldsMaterialized)
        val emoji = PlannerKt.emojiValue(emojiState)
        val mediumGap = 16f
        val emojiShape = F.e_2.a(mediumGap)
        val emojiModifier = androidx.compose.foundation.layout.c_2.o(modifier, 88f)
        impl.W(195197572)
        // The handler is rebuilt and stored with `impl.g0` only when `impl.f(emojiState)` returns
        // true or the cached value equals `empty`. Otherwise the earlier lambda is reused. Every
        // handler below follows this pattern, each keyed on what its lambda captures.
        val emojiChanged = impl.f(emojiState)
        var cachedEmojiChange = impl.K()
        val empty = U.m_2.a
        if (emojiChanged || cachedEmojiChange == empty) {
            // Keep at most two characters of the typed emoji.
            cachedEmojiChange = A3.c_2 { value ->
                PlannerKt.setEmojiValue(emojiState, I3.o_2.B0(2, value as String))
                n3.n_2.a
            }
            impl.g0(cachedEmojiChange)
        }
        val onEmojiChange = cachedEmojiChange as A3.c_2
        impl.p(false)
        // The emoji field uses `emojiLabel` and a shape built from the 16f `mediumGap`.
        m3_2.b(emoji, onEmojiChange, emojiModifier, false, false, null, ComposableSingletonsPlannerKt.emojiLabel, null, null, null, null, null, null, false,
                null, null, null, true, 0, 0, null, emojiShape, null, impl, 1573248, 12582912, 0, 6160312)
        // A 10f spacer sits between the emoji field and the name field inside the row.
        x.e_2.b(impl, androidx.compose.foundation.layout.c_2.o(modifier, 10f))
        val name = PlannerKt.sheetName(nameState)
        val nameShape = F.e_2.a(mediumGap)
        // `focus` is attached only to the name field, through `androidx.compose.ui.focus.a_2.a`,
        // on top of the shared `row.b` modifier.
        val nameModifier = androidx.compose.ui.focus.a_2.a(row.b(modifier, true), focus)
        impl.W(195205403)
        val nameChanged = impl.f(nameState)
        var cachedNameChange = impl.K()
        if (nameChanged || cachedNameChange == empty) {
            cachedNameChange = A3.c_2 { value ->
                PlannerKt.setSheetName(nameState, value as String)
                n3.n_2.a
            }
            impl.g0(cachedNameChange)
        }
        val onNameChange = cachedNameChange as A3.c_2
        impl.p(false)
        m3_2.b(name, onNameChange, nameModifier, false, false, null, ComposableSingletonsPlannerKt.nameLabel, null, null, null, null, null, null,
                false, null, null, null, true, 0, 0, null, nameShape, null, impl, 1572864, 12582912, 0, 6160312)
        // Ends the emoji/name row node.
        impl.p(true)
        x.e_2.b(impl, androidx.compose.foundation.layout.c_2.d(modifier, smallGap))
        val color = PlannerKt.colorValue(colorState)
        impl.W(-1207822403)
        val colorChanged = impl.f(colorState)
        var cachedColorChange = impl.K()
        if (colorChanged || cachedColorChange == empty) {
            cachedColorChange = A3.c_2 { value ->
                PlannerKt.setColorValue(colorState, (value as Number).toInt())
                n3.n_2.a
            }
            impl.g0(cachedColorChange)
        }
        val onColorChange = cachedColorChange as A3.c_2
        impl.p(false)
        PlannerKt.ColorRow(color, onColorChange, impl, 0)
        x.e_2.b(impl, androidx.compose.foundation.layout.c_2.d(modifier, mediumGap))
        // The full-width frequency toggle receives `weeklyState` itself, so flipping it recomposes
        // this sheet and switches the branch below.
        P3_2.b(androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 0.0f,
                c0.b_2.c(-1680125323, HabitSheetFrequencyToggle(weeklyState), impl), impl, 390)
        val buttonGap = 12f
        x.e_2.b(impl, androidx.compose.foundation.layout.c_2.d(modifier, buttonGap))
        // Daily habits show weekday chips and weekly habits show the goal counter. Switching does
        // not clear the other branch's state, and Save decides what to keep.
        if (!PlannerKt.isWeekly(weeklyState)) {
            impl.W(1212699795)
            // An empty day set means every day. For example, `{}` shows the first hint and `{2,
            // 5}` the second.
            val hint = if (PlannerKt.daysOf(daysState).isEmpty()) "Every day (tap days to pick specific ones)"
                    else "On the days you pick"
            val hintStyle = (impl.k(typography) as T5).l
            g5.b(hint, null, (impl.k(R.n0_2.a) as l0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    hintStyle, impl, 0, 0, 65530)
            x.e_2.b(impl, androidx.compose.foundation.layout.c_2.d(modifier, 8f))
            val daysModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            val daysPolicy = m0_2.b(m_2.g, rowAlignment, impl, 6)
            val daysKeyHash = impl.P_3
            val daysLocalMap = impl.m()
            val daysMaterialized = g0.a_2.d(impl, daysModifier)
            impl.a0()
            if (impl.O) {
                impl.l(nodeFactory)
            } else {
                impl.j0()
            }
            U.e_2.Y(setMeasurePolicy, impl, daysPolicy)
            U.e_2.Y(setLocalMap, impl, daysLocalMap)
            if (impl.O || impl.K() != daysKeyHash) {
                d1.a_2.j(daysKeyHash, impl, daysKeyHash, setKeyHash)
            }
            U.e_2.Y(setModifier, impl, daysMaterialized)
            impl.W(195241526)
            // One chip per weekday, 1 to 7.
            for (day in 1 until 8) {
                // Membership is read fresh on every composition for each `day`, and the chip's
                // colour and handler both depend on it.
                val contains = PlannerKt.daysOf(daysState).contains(day)
                val target: Long
                // Each colour branch has its own group key. The selected chip uses field `a` and
                // the unselected one uses field `H`, both from `R.n0_2.a`.
                if (contains) {
                    impl.W(195245461)
                    target = (impl.k(R.n0_2.a) as l0_2).a
                } else {
                    impl.W(195246725)
                    target = (impl.k(R.n0_2.a) as l0_2).H
                }
                impl.p(false)
                // `N.a` gets the target colour and the label "hd". Its value is cast to `n0.v_2`,
                // and that value's field `a` becomes the chip colour.
                val animated = N.a(target, null, "hd", impl, 384, 10)
                val chipShape = F.e_2.a
                val chipColor = (animated.value as n0.v_2).a
                val chipModifier = androidx.compose.foundation.layout.c_2.k(modifier, 40f)
                impl.W(195249335)
                // `contains` and `day` are part of the key because the lambda captures both.
                // Without them a chip would keep a stale handler after its selection flips.
                val chipChanged = impl.f(daysState) or impl.g(contains) or impl.d(day)
                var cachedToggle = impl.K()
                if (chipChanged || cachedToggle == empty) {
                    // Applies `J0` to a selected day and `L0` to an unselected one. Either way it
                    // works on the set read at tap time, so taps in quick succession build on each
                    // other.
                    cachedToggle = A3.a_2 {
                        PlannerKt.setDaysOf(daysState,
                                if (contains) o3.k_2.J0(PlannerKt.daysOf(daysState), day)
                                else o3.k_2.L0(PlannerKt.daysOf(daysState), day))
                        n3.n_2.a
                    }
                    impl.g0(cachedToggle)
                }
                val onToggle = cachedToggle as A3.a_2
                impl.p(false)
                // Each chip is 40f with `chipShape`, and its content comes from
                // `HabitSheetDayChip(day, contains)`.
                U4.c(onToggle, chipModifier, false, chipShape, chipColor, 0L, 0.0f, 0.0f, null, null,
                        c0.b_2.c(1405358119, HabitSheetDayChip(day, contains), impl), impl, 48, 996)
            }
            B.o_2.q(impl, false, true, false)
        } else {
            impl.W(1213922652)
            // The goal row uses the same arrangement and alignment as the emoji/name row.
            val goalPolicy = m0_2.b(startArrangement, inlineAlignment, impl, 48)
            val goalKeyHash = impl.P_3
            val goalLocalMap = impl.m()
            val goalMaterialized = g0.a_2.d(impl, modifier)
            impl.a0()
            if (impl.O) {
                impl.l(nodeFactory)
            } else {
                impl.j0()
            }
            U.e_2.Y(setMeasurePolicy, impl, goalPolicy)
            U.e_2.Y(setLocalMap, impl, goalLocalMap)
            if (impl.O || impl.K() != goalKeyHash) {
                d1.a_2.j(goalKeyHash, impl, goalKeyHash, setKeyHash)
            }
            U.e_2.Y(setModifier, impl, goalMaterialized)
            g5.b("Times per week", row.b(modifier, true), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (impl.k(typography) as T5).j, impl, 6, 0, 65532)
            impl.W(195276020)
            val decreaseChanged = impl.f(goalState)
            var cachedDecrease = impl.K()
            if (decreaseChanged || cachedDecrease == empty) {
                // Never go below once a week.
                cachedDecrease = A3.a_2 {
                    val next = PlannerKt.goalValue(goalState) - 1
                    // Clamps at 1: a goal of 1 gives `next` 0, so 1 is stored again, while a goal
                    // of 4 stores 3.
                    PlannerKt.setGoalValue(goalState, if (next >= 1) next else 1)
                    n3.n_2.a
                }
                impl.g0(cachedDecrease)
            }
            val onDecrease = cachedDecrease as A3.a_2
            impl.p(false)
            val counterShape = F.e_2.a
            // The minus and plus buttons share `counterShape` and differ only in their handler and
            // content.
            l2_2.j(onDecrease, null, false, counterShape, null, null, null, null, null, ComposableSingletonsPlannerKt.decreaseContent, impl, 805306368, 502)
            // Shows the current goal between the two buttons with 16f horizontal padding.
            g5.b(PlannerKt.goalValue(goalState).toString(),
                    androidx.compose.foundation.layout.a_2.m(modifier, mediumGap, 0.0f, 2), 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, (impl.k(typography) as T5).g, impl, 48, 0, 65532)
            impl.W(195283603)
            val increaseChanged = impl.f(goalState)
            var cachedIncrease = impl.K()
            if (increaseChanged || cachedIncrease == empty) {
                // Never go above every day of the week.
                cachedIncrease = A3.a_2 {
                    val next = PlannerKt.goalValue(goalState) + 1
                    // Clamps at 7: a goal of 7 gives `next` 8, so 7 is stored, while 6 stores 7.
                    PlannerKt.setGoalValue(goalState, if (next > 7) 7 else next)
                    n3.n_2.a
                }
                impl.g0(cachedIncrease)
            }
            val onIncrease = cachedIncrease as A3.a_2
            impl.p(false)
            l2_2.j(onIncrease, null, false, counterShape, null, null, null, null, null, ComposableSingletonsPlannerKt.increaseContent, impl, 805306368, 502)
            // Ends the goal row node, then the weekly-branch group.
            impl.p(true)
            impl.p(false)
        }
        x.e_2.b(impl, androidx.compose.foundation.layout.c_2.d(modifier, edgePadding))
        val buttonsModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
        // The delete and save buttons are spaced 12f apart.
        val buttonsPolicy = m0_2.b(m_2.g(buttonGap), rowAlignment, impl, 6)
        val buttonsKeyHash = impl.P_3
        val buttonsLocalMap = impl.m()
        val buttonsMaterialized = g0.a_2.d(impl, buttonsModifier)
        val buttonsFactory = E0.j_2.b
        impl.a0()
        if (impl.O) {
            impl.l(buttonsFactory)
        } else {
            impl.j0()
        }
        U.e_2.Y(E0.j_2.f, impl, buttonsPolicy)
        U.e_2.Y(E0.j_2.e, impl, buttonsLocalMap)
        val buttonsSetKeyHash = E0.j_2.g
        if (impl.O || impl.K() != buttonsKeyHash) {
            d1.a_2.j(buttonsKeyHash, impl, buttonsKeyHash, buttonsSetKeyHash)
        }
        U.e_2.Y(E0.j_2.d, impl, buttonsMaterialized)
        impl.W(195292372)
        // The delete button exists only when `editing` is non-null, and it is 52f tall.
        if (editing != null) {
            impl.W(195293679)
            val deleteChanged = impl.h(editing) or impl.h(scope) or impl.f(sheet) or impl.f(onDismiss) or impl.f(snackbar)
            var cachedDelete = impl.K()
            if (deleteChanged || cachedDelete == empty) {
                cachedDelete = A3.a_2 {
                    // Deletes by id, then closes the sheet at once. Only when `deleteHabit`
                    // returns non-null is that value passed to `HabitSheetDeletedSnackbar`,
                    // launched through `E_2.s` on `scope`.
                    val removed = Repo.deleteHabit(editing.id)
                    PlannerKt.closeHabitSheet(scope, sheet, onDismiss)
                    if (removed != null) {
                        E_2.s(scope, null, null, HabitSheetDeletedSnackbar(snackbar, removed, null), 3)
                    }
                    n3.n_2.a
                }
                impl.g0(cachedDelete)
            }
            val onDelete = cachedDelete as A3.a_2
            impl.p(false)
            l2_2.j(onDelete, androidx.compose.foundation.layout.c_2.d(modifier, 52f), false, null, null, null, null, null, null,
                    ComposableSingletonsPlannerKt.deleteContent, impl, 805306416, 508)
        }
        impl.p(false)
        // Recomputed on every composition, so Save enables and disables as the name changes.
        val canSave = !I3.o_2.o0(PlannerKt.sheetName(nameState))
        val saveModifier = androidx.compose.foundation.layout.c_2.d(row.b(modifier, true), 52f)
        impl.W(195307818)
        // The keys cover every state the save lambda reads, plus `scope`, `sheet` and `onDismiss`.
        // `editing` is not a key because the lambda uses `live`.
        val saveChanged = impl.h(live) or impl.f(nameState) or impl.f(emojiState) or impl.f(colorState) or impl.f(weeklyState) or
                impl.f(goalState) or impl.f(daysState) or impl.h(scope) or impl.f(sheet) or impl.f(onDismiss)
        var cachedSave = impl.K()
        if (saveChanged || cachedSave == empty) {
            cachedSave = A3.a_2 {
                // A new habit starts from id 0L. An existing one passes its own id back through
                // `copy`.
                val base = live ?: Habit(0L, PlannerKt.sheetName(nameState))
                val savedName = PlannerKt.sheetName(nameState)
                val savedEmoji = I3.o_2.C0(PlannerKt.emojiValue(emojiState)).toString()
                val savedColor = PlannerKt.colorValue(colorState)
                // Weekly habits keep a count per week and no fixed days.
                val savedGoal = if (PlannerKt.isWeekly(weeklyState)) PlannerKt.goalValue(goalState) else 0
                Repo.saveHabit(base.copy(base.id, savedName, savedEmoji, savedColor,
                        if (PlannerKt.isWeekly(weeklyState)) o3.u_2.f else o3.k_2.X0(PlannerKt.daysOf(daysState)), savedGoal))
                // Closing follows saving in the same click, and the result of `saveHabit` is not
                // checked.
                PlannerKt.closeHabitSheet(scope, sheet, onDismiss)
                n3.n_2.a
            }
            impl.g0(cachedSave)
        }
        val onSave = cachedSave as A3.a_2
        impl.p(false)
        // Save takes the remaining row width through `row.b`. `canSave` is passed in, and the
        // label comes from `HabitSheetSaveLabel(editing)`.
        l2_2.b(onSave, saveModifier, canSave, null, null, null, null, null, null,
                c0.b_2.c(-1891058305, HabitSheetSaveLabel(editing), impl), impl, 805306368, 504)
        // Ends the button row node. The 24f bottom spacer follows, and the final `impl.p(true)`
        // ends the outer column.
        impl.p(true)
        x.e_2.b(impl, androidx.compose.foundation.layout.c_2.d(modifier, edgePadding))
        impl.p(true)
    }
}
