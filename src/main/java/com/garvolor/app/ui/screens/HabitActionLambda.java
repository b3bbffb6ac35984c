/*
 * No-argument callback bound to one Habit. Kind 0 passes it to toggleHabit; the other kinds return
 * one of its per-field values from PlannerKt: name, emoji, color, weekly, weekly goal or days
 * state.
 */
package com.garvolor.app.ui.screens;

import com.garvolor.app.data.Habit;

public final class HabitActionLambda implements A3.a_2 {
    public final int kind;
    public final Habit habit;

    public HabitActionLambda(Habit habit, int kind) {
        this.kind = kind;
        this.habit = habit;
    }

    @Override
    public final Object invoke() {
        // Any kind of 6 or more, or any negative kind, returns habitDaysState.
        switch (this.kind) {
            case 0:
                return PlannerKt$HabitsHomeCard$2.toggleHabit(this.habit);
            case 1:
                return PlannerKt.habitNameState(this.habit);
            case 2:
                return PlannerKt.habitEmojiState(this.habit);
            case 3:
                return PlannerKt.habitColorState(this.habit);
            case 4:
                return PlannerKt.habitWeeklyState(this.habit);
            case 5:
                return PlannerKt.habitWeeklyGoalState(this.habit);
            default:
                return PlannerKt.habitDaysState(this.habit);
        }
    }
}
