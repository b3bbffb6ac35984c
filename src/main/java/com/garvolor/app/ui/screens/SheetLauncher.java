/*
 * Holds what a save button needs and, when invoked, runs either the alarm sheet's save handler or
 * the planner's save-and-close for a note. The two constructors fix kind and reuse the same fields
 * with different types, so invoke's casts only match the constructor that built the instance.
 */
package com.garvolor.app.ui.screens;

import K3.B_2;
import R.M5;
import R.b4;

import com.garvolor.app.data.Alarm;
import com.garvolor.app.data.Note;

/** Save callback; {@code kind} picks the alarm sheet or the planner note handler. */
public final class SheetLauncher implements A3.a_2 {
    public final int kind;
    /**
     * Holds an Alarm for kind 0 or an e0.s_2 for kind 1; draft likewise holds an M5 or a Note.
     */
    public final Object source;
    public final Object draft;
    public final A3.a_2 onAction;
    public final U.d0_2 stateA;
    public final U.d0_2 stateB;
    public final U.d0_2 stateC;
    /**
     * Both stateD and stateE are typed Object because kind 0 stores a B_2 and a b4 in them, while
     * kind 1 stores two U.d0_2 holders.
     */
    public final Object stateD;
    public final Object stateE;


    public SheetLauncher(Alarm alarm, M5 draft, U.d0_2 stateA, U.d0_2 stateB, U.d0_2 stateC, B_2 scope, b4 sheetState, A3.a_2 onAction) {
        this.kind = 0;
        this.source = alarm;
        this.draft = draft;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = scope;
        this.stateE = sheetState;
        this.onAction = onAction;
    }

    public SheetLauncher(A3.a_2 onAction, e0.s_2 source, Note note, U.d0_2 stateA, U.d0_2 stateB, U.d0_2 stateC, U.d0_2 stateD, U.d0_2 stateE) {
        this.kind = 1;
        this.onAction = onAction;
        this.source = source;
        this.draft = note;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AlarmsScreenKt$AlarmSheet$2.onSaveClick(
                        (Alarm) this.source, (M5) this.draft,
                        this.stateA, this.stateB, this.stateC,
                        (B_2) this.stateD, (b4) this.stateE, this.onAction);
            default:
                // The note branch passes onAction first, matching the note constructor rather than
                // the alarm handler's order.
                return PlannerKt.saveNoteAndClose(
                        this.onAction, (e0.s_2) this.source,
                        (Note) this.draft, this.stateA, this.stateB, this.stateC,
                        (U.d0_2) this.stateD, (U.d0_2) this.stateE);
        }
    }
}
