/*
 * No-argument callback that binds an e0.s_2, an index and a Sub and, when run, passes them to
 * toggleSubDone for kind 0 or to toggleSub otherwise.
 */
package com.garvolor.app.ui.screens;

import com.garvolor.app.data.Sub;

public final class NoteSheetLambda implements A3.a_2 {
    public final int kind;
    public final e0.s_2 state;
    public final int index;
    public final Sub sub;

    /**
     * Both targets receive the same state, index and sub; the index is not checked here before it
     * is forwarded.
     */
    public NoteSheetLambda(e0.s_2 state, int index, Sub sub, int kind) {
        this.kind = kind;
        this.state = state;
        this.index = index;
        this.sub = sub;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return PlannerKt$NoteSheet$3.toggleSubDone(state, index, sub);
            default:
                return TasksScreenKt$TaskSheet$2.toggleSub(state, index, sub);
        }
    }
}
