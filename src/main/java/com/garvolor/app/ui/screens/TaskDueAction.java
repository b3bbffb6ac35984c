/*
 * Holds a time value and two state holders, and on the no-argument invoke forwards all three to
 * one of the due-date handlers chosen by kind. Kind 0 picks tomorrow and 1 picks next week. Any
 * other value, including negatives, falls through to today.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;

import U.d0_2;

public final class TaskDueAction implements a_2 {
    public final int kind;

    public final d0_2 first;

    public final d0_2 second;

    public final long time;

    /**
     * Arguments arrive in the order time, first holder, second holder, kind.
     */
    public TaskDueAction(long j, d0_2 mutableStateHolder, d0_2 mutableStateHolder2, int i) {
        this.kind = i;
        this.time = j;
        this.first = mutableStateHolder;
        this.second = mutableStateHolder2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return TasksScreenKt$TaskSheet$2.onDueTomorrow(this.time, this.first, this.second);
            case 1:
                return TasksScreenKt$TaskSheet$2.onDueNextWeek(this.time, this.first, this.second);
            default:
                return TasksScreenKt$TaskSheet$2.onDueToday(this.time, this.first, this.second);
        }
    }
}
