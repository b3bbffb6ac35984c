/*
 * No-argument callback that passes a stored e0.s_2 and index to removeSubAt for kind 0, or to
 * removeSub for any other kind.
 */
package com.garvolor.app.ui.screens;

public final class NoteSheetActionLambda implements A3.a_2 {
    public final int kind;
    public final e0.s_2 state;
    public final int index;

    /**
     * The index is not checked here before it is forwarded.
     */
    public NoteSheetActionLambda(e0.s_2 state, int index, int kind) {
        this.kind = kind;
        this.state = state;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return PlannerKt$NoteSheet$3.removeSubAt(state, index);
            default:
                return TasksScreenKt$TaskSheet$2.removeSub(state, index);
        }
    }
}
