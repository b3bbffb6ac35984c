/*
 * One-argument callback that binds an e0.s_2, an index and a Sub and applies its argument to them:
 * a G.a0_2 goes to onSubmitAddSub, and a String goes to setSubText or renameSub.
 */
package com.garvolor.app.ui.screens;

import com.garvolor.app.data.Sub;

public final class NoteSheetInputLambda implements A3.c_2 {
    public final int kind;
    public final Sub sub;
    public final e0.s_2 state;
    public final int index;

    /**
     * This three-argument constructor always sets kind 0, so the argument given to invoke must be
     * a G.a0_2.
     */
    public NoteSheetInputLambda(e0.s_2 state, int index, Sub sub) {
        this.kind = 0;
        this.sub = sub;
        this.state = state;
        this.index = index;
    }

    public NoteSheetInputLambda(e0.s_2 state, int index, Sub sub, int kind) {
        this.kind = kind;
        this.state = state;
        this.index = index;
        this.sub = sub;
    }

    @Override
    public final Object invoke(Object obj) {
        // onSubmitAddSub takes sub first, while the other two calls take state first; any kind
        // other than 0 or 1 calls renameSub.
        switch (kind) {
            case 0:
                return PlannerKt$NoteSheet$3.onSubmitAddSub(sub, state, index, (G.a0_2) obj);
            case 1:
                return PlannerKt$NoteSheet$3.setSubText(state, index, sub, (String) obj);
            default:
                return TasksScreenKt$TaskSheet$2.renameSub(state, index, sub, (String) obj);
        }
    }
}
