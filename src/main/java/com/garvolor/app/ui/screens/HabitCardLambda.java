/*
 * One-argument callback that pairs a boolean with a subject and applies both to its argument
 * through one of three functions chosen by kind.
 */
package com.garvolor.app.ui.screens;

import R.l0_2;

import com.garvolor.app.data.Habit;

public final class HabitCardLambda implements A3.c_2 {
    public final int kind;
    public final boolean selected;
    /**
     * Holds a Habit for kinds 0 and 1 or an l0_2 for any other kind; the caller must pass the type
     * that matches kind, or the cast in invoke fails.
     */
    public final Object subject;

    public HabitCardLambda(int kind, Object subject, boolean selected) {
        this.kind = kind;
        this.selected = selected;
        this.subject = subject;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 and 1 expect an L0.x_2 argument; every other kind expects a p0.e_2.
        switch (this.kind) {
            case 0:
                return PlannerKt$HabitCard$1.applyToggleSemantics(
                        this.selected, (Habit) this.subject, (L0.x_2) obj
                );
            case 1:
                return PlannerKt$HabitsHomeCard$2.checkInSemantics(
                        this.selected, (Habit) this.subject, (L0.x_2) obj
                );
            default:
                return SettingsScreenKt.drawSwitchCanvas(
                        this.selected, (l0_2) this.subject, (p0.e_2) obj
                );
        }
    }
}
