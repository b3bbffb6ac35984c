/*
 * Captures up to three values and a state holder. When invoked with the single result value, it
 * casts that value and forwards everything to one of three handlers. Each constructor fixes kind,
 * so the field layout always matches the branch that reads it.
 */
package com.garvolor.app.ui.screens;

import A3.c_2;

import G.a0_2;

import K3.B_2;

import P3.d_2;

import R.G4;

import U.b0_2;
import U.d0_2;

import android.content.Context;
import android.net.Uri;

import com.garvolor.app.data.Parsed;

public final class ResultCallbackAction implements c_2 {
    public final Object first;

    public final int kind;

    public final d0_2 state;

    public final Object second;

    public final Object third;

    /**
     * Kind 2: the store goes in first, the context in second and the second holder in third.
     */
    public ResultCallbackAction(d_2 backupStore, d0_2 mutableStateHolder, Context context, d0_2 mutableStateHolder2) {
        this.kind = 2;
        this.first = backupStore;
        this.state = mutableStateHolder;
        this.second = context;
        this.third = mutableStateHolder2;
    }

    /**
     * Kind 0: the parsed value, scope and sheet state are later passed, with the incoming a0_2, to
     * the keyboard submit handler.
     */
    public ResultCallbackAction(Parsed parsed, B_2 coroutineScope, d0_2 mutableStateHolder, G4 sheetState) {
        this.kind = 0;
        this.first = parsed;
        this.second = coroutineScope;
        this.state = mutableStateHolder;
        this.third = sheetState;
    }

    /**
     * Kind 1: the string and the two long states go with the new date value.
     */
    public ResultCallbackAction(String str, b0_2 mutableLongState, b0_2 mutableLongState2, d0_2 mutableStateHolder) {
        this.kind = 1;
        this.first = str;
        this.second = mutableLongState;
        this.third = mutableLongState2;
        this.state = mutableStateHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return TasksScreenKt$TasksScreen$6$1$1$2.onKeyboardSubmit((Parsed) this.first, (B_2) this.second, this.state, (G4) this.third, (a0_2) obj);
            case 1:
                // The argument is unboxed from Long, so a null result throws NullPointerException
                // before the handler is reached.
                return EventSheetKt.onDateChanged((String) this.first, (b0_2) this.second, (b0_2) this.third, this.state, ((Long) obj).longValue());
            default:
                // The result is cast to Uri here; any other type throws ClassCastException.
                return SettingsScreenKt.onTextExportPicked((d_2) this.first, this.state, (Context) this.second, (d0_2) this.third, (Uri) obj);
        }
    }

}
