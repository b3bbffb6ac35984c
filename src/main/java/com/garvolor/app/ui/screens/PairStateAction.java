/*
 * Holds two state holders and, on invoke, passes them in order to enable reminders for kind 0, or
 * to the no-due-date handler for any other kind. Both have the type d0_2, so swapping them
 * compiles and runs without error.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;

import U.d0_2;

public final class PairStateAction implements a_2 {
    public final d0_2 first;

    public final int kind;

    public final d0_2 second;

    public PairStateAction(d0_2 mutableStateHolder, d0_2 mutableStateHolder2, int i) {
        this.kind = i;
        this.first = mutableStateHolder;
        this.second = mutableStateHolder2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EventSheetKt$EventSheet$2$1$3.enableReminders(this.first, this.second);
            default:
                return TasksScreenKt$TaskSheet$2.onNoDueSelected(this.first, this.second);
        }
    }
}
