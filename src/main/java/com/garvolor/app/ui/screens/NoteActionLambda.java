/*
 * No-argument callback bound to one Note that returns one of four per-note values from PlannerKt,
 * chosen by kind: the subs, body, pinned or color state.
 */
package com.garvolor.app.ui.screens;

import com.garvolor.app.data.Note;

public final class NoteActionLambda implements A3.a_2 {
    public final int kind;
    public final Note note;

    public NoteActionLambda(Note note, int kind) {
        this.kind = kind;
        this.note = note;
    }

    @Override
    public final Object invoke() {
        // Any kind outside 0 to 2 returns the color state.
        switch (this.kind) {
            case 0:
                return PlannerKt.noteSubsState(this.note);
            case 1:
                return PlannerKt.noteBodyState(this.note);
            case 2:
                return PlannerKt.notePinnedState(this.note);
            default:
                return PlannerKt.noteColorState(this.note);
        }
    }
}
