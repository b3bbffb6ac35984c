/*
 * Captures what a delete handler needs: the item, a scope, a snackbar host and a dismiss callback,
 * plus one extra state object. On invoke it runs the event or habit deletion chosen by kind.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;

import K3.B_2;

import R.G4;
import R.b4;

import U.d0_2;

import com.garvolor.app.data.Event;
import com.garvolor.app.data.Habit;

public final class DeleteSheetAction implements a_2 {
    public final int kind;

    public final B_2 scope;

    public final a_2 onDismiss;

    public final b4 snackbar;

    /**
     * Holds a d0_2 for the event kinds and a G4 for the habit kind. Its declared type is therefore
     * Object, and each branch casts it.
     */
    public final Object state;

    public final Object target;


    /**
     * Kind must be 0 or 1 here. Any other value reaches the default branch, which casts target to
     * Habit and state to G4.
     */
    public DeleteSheetAction(Event event, d0_2 mutableStateHolder, B_2 coroutineScope, b4 snackbarHostState, a_2 function0, int i) {
        this.kind = i;
        this.target = event;
        this.state = mutableStateHolder;
        this.scope = coroutineScope;
        this.snackbar = snackbarHostState;
        this.onDismiss = function0;
    }

    /**
     * Fixes kind to 2, so objects built this way always take the habit path.
     */
    public DeleteSheetAction(Habit habit, B_2 coroutineScope, b4 snackbarHostState, a_2 function0, G4 sheetState) {
        this.kind = 2;
        this.target = habit;
        this.scope = coroutineScope;
        this.snackbar = snackbarHostState;
        this.onDismiss = function0;
        this.state = sheetState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EventSheetKt$EventSheet$2.onDeleteClicked((Event) this.target, (d0_2) this.state, this.scope, this.snackbar, this.onDismiss);
            case 1:
                return EventSheetKt$EventSheet$8.deleteEvent((Event) this.target, (d0_2) this.state, this.scope, this.snackbar, this.onDismiss);
            default:
                return PlannerKt$HabitSheet$2.deleteHabit((Habit) this.target, this.scope, this.snackbar, this.onDismiss, (G4) this.state);
        }
    }
}
