/*
 * Bundles everything one sheet button needs and, when invoked, passes it to one of three handlers:
 * the timer sheet's save handler, its save-and-start handler, or the note sheet's delete-and-close
 * handler. The value of kind decides which handler runs. The two constructors fill the shared
 * fields with different types, so the casts in invoke only line up with the constructor that built
 * the instance.
 */
package com.garvolor.app.ui.screens;

import K3.B_2;

import R.G4;
import R.b4;

import com.garvolor.app.data.Note;
import com.garvolor.app.timer.CdTimer;

/** Sheet button callback; {@code kind} picks the timer or note sheet handler it forwards to. */
public final class SheetAction implements A3.a_2 {
    /**
     * Holds 0 or 1 from the timer constructor, where the caller chooses it; the note constructor
     * always sets 2, which invoke handles in its default branch.
     */
    public final int kind;
    /**
     * Typed Object because it holds a U.d0_2 for the timer kinds and an e0.s_2 for the note kind;
     * extra likewise holds a U.d0_2 or a G4.
     */
    public final Object arg;
    public final Object extra;
    public final U.d0_2 stateA;
    public final U.d0_2 stateB;
    public final U.d0_2 stateC;
    public final U.d0_2 stateD;
    public final U.d0_2 stateE;

    public final Object item;
    public final B_2 config;
    public final b4 palette;

    public final A3.a_2 onDismiss;

    /**
     * Stores the timer in item and keeps kind as given; invoke treats 0 as save and 1 as
     * save-and-start.
     */
    public SheetAction(CdTimer timer, U.d0_2 stateA, U.d0_2 stateB, U.d0_2 stateC, U.d0_2 stateD, U.d0_2 stateE, U.d0_2 arg, U.d0_2 extra, B_2 config, b4 palette, A3.a_2 onDismiss, int kind) {
        this.kind = kind;
        this.item = timer;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
        this.arg = arg;
        this.extra = extra;
        this.config = config;
        this.palette = palette;
        this.onDismiss = onDismiss;
    }

    public SheetAction(Note note, B_2 config, U.d0_2 stateA, b4 palette, A3.a_2 onDismiss, e0.s_2 arg, U.d0_2 stateB, U.d0_2 stateC, U.d0_2 stateD, U.d0_2 stateE, G4 extra) {
        this.kind = 2;
        this.item = note;
        this.config = config;
        this.stateA = stateA;
        this.palette = palette;
        this.onDismiss = onDismiss;
        this.arg = arg;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        // Casts the fields back to the types their constructor stored and passes them on in the
        // handler's own parameter order; the handler's return value is returned unchanged.
        switch (this.kind) {
            case 0:
                U.d0_2 sheetDueMin = (U.d0_2) this.extra;
                B_2 sheetDone = this.config;
                return TimersUiKt$TimerSheet$2.onSaveClick(
                        (CdTimer) this.item, this.stateA, this.stateB, this.stateC,
                        this.stateD, this.stateE, (U.d0_2) this.arg,
                        sheetDueMin, sheetDone, this.palette, this.onDismiss);
            case 1:
                U.d0_2 sheetDueMin2 = (U.d0_2) this.extra;
                B_2 sheetDone2 = this.config;
                return TimersUiKt$TimerSheet$2.onSaveAndStartClick(
                        (CdTimer) this.item, this.stateA, this.stateB, this.stateC,
                        this.stateD, this.stateE, (U.d0_2) this.arg,
                        sheetDueMin2, sheetDone2, this.palette, this.onDismiss);
            default:
                // The argument order here follows the note constructor's parameters, not the order
                // the timer handlers use.
                return PlannerKt$NoteSheet$3.deleteNoteAndClose(
                        (Note) this.item, this.config, this.stateA, this.palette,
                        this.onDismiss, (e0.s_2) this.arg,
                        this.stateB, this.stateC, this.stateD, this.stateE,
                        (G4) this.extra);
        }
    }
}
