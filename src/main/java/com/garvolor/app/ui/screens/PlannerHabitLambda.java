/*
 * One-argument callback that binds a time range, a habit and day bounds, then passes them with a
 * p0.e_2 argument straight to PlannerKt.drawHeatMap.
 */
package com.garvolor.app.ui.screens;

import com.garvolor.app.data.Habit;

public final class PlannerHabitLambda implements A3.c_2 {
    public final int kind;
    public final long startTime;
    public final long endTime;
    public final Habit habit;
    public final long dayStart;
    public final long dayEnd;

    /**
     * kind is not switched on here; it is only forwarded to drawHeatMap, so every value reaches
     * the same call.
     */
    public PlannerHabitLambda(int kind, long startTime, long endTime, Habit habit, long dayStart, long dayEnd) {
        this.kind = kind;
        this.startTime = startTime;
        this.endTime = endTime;
        this.habit = habit;
        this.dayStart = dayStart;
        this.dayEnd = dayEnd;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a p0.e_2 throws ClassCastException here, before drawHeatMap
        // runs.
        p0.e_2 drawScope = (p0.e_2) obj;
        return PlannerKt.drawHeatMap(
                this.kind, this.startTime, this.endTime, this.habit, this.dayStart, this.dayEnd, drawScope
        );
    }
}
