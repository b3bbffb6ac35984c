/*
 * No-argument callback that captures what is needed to close one of two sheets: dismissHabitSheet
 * for a Habit, or dismissSheet for a Note with its e0.s_2 subs. Both calls also take a B_2 scope,
 * a b4 sheet state, an onDismiss callback and five U.d0_2 values. The constructor used sets kind,
 * and kind decides how subject and extra are cast back.
 */
package com.garvolor.app.ui.screens;

import K3.B_2;

import R.b4;

import com.garvolor.app.data.Habit;
import com.garvolor.app.data.Note;

public final class HabitSheetLambda implements A3.a_2 {
    public final int kind;
    public final B_2 scope;
    public final b4 sheetState;
    public final A3.a_2 onDismiss;
    /**
     * Holds a Habit for kind 0 or an e0.s_2 for kind 1.
     */
    public final Object subject;
    /**
     * Holds a U.d0_2 for kind 0 or a Note for kind 1.
     */
    public final Object extra;
    public final U.d0_2 firstState;
    public final U.d0_2 secondState;
    public final U.d0_2 thirdState;
    public final U.d0_2 fourthState;
    public final U.d0_2 fifthState;

    /**
     * The argument order matches the parameters of dismissSheet, which is the call kind 1 makes.
     */
    public HabitSheetLambda(B_2 scope, b4 sheetState, A3.a_2 onDismiss, e0.s_2 subs, Note note, U.d0_2 firstState, U.d0_2 secondState, U.d0_2 thirdState, U.d0_2 fourthState, U.d0_2 fifthState) {
        this.kind = 1;
        this.scope = scope;
        this.sheetState = sheetState;
        this.onDismiss = onDismiss;
        this.subject = subs;
        this.extra = note;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The habit call puts the five states and extra first and scope, sheetState and
                // onDismiss last; the note call in the default branch reverses this and puts them
                // first.
                return PlannerKt$HabitSheet$2.dismissHabitSheet(
                        (Habit) this.subject, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState,
                        (U.d0_2) this.extra, this.scope, this.sheetState, this.onDismiss
                );
            default:
                return PlannerKt$NoteSheet$3.dismissSheet(
                        this.scope, this.sheetState, this.onDismiss, (e0.s_2) this.subject,
                        (Note) this.extra, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState
                );
        }
    }

    /**
     * The order here matches dismissHabitSheet; both constructors take ten arguments and are told
     * apart by the type of the first parameter.
     */
    public HabitSheetLambda(Habit habit, U.d0_2 firstState, U.d0_2 secondState, U.d0_2 thirdState, U.d0_2 fourthState, U.d0_2 fifthState, U.d0_2 extra, B_2 scope, b4 sheetState, A3.a_2 onDismiss) {
        this.kind = 0;
        this.subject = habit;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.extra = extra;
        this.scope = scope;
        this.sheetState = sheetState;
        this.onDismiss = onDismiss;
    }
}
