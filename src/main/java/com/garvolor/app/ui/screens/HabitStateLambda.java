/*
 * No-argument callback that passes one stored U.Y0_2 to one of three functions chosen by kind and
 * returns their result.
 */
package com.garvolor.app.ui.screens;

public final class HabitStateLambda implements A3.a_2 {
    public final int kind;
    public final U.Y0_2 state;

    public HabitStateLambda(U.Y0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kind 0 and the default both call a progressValue function, but from different classes,
        // so the two branches cannot be swapped for each other.
        switch (kind) {
            case 0:
                return PlannerKt$HabitsScreen$3$1$1$2$1.progressValue(state);
            case 1:
                return StandbyScreenKt$StandbyScreen$3$2$3.toggleStandbyNight(state);
            default:
                return TasksScreenKt$TasksScreen$6$1$1$3$1.progressValue(state);
        }
    }
}
