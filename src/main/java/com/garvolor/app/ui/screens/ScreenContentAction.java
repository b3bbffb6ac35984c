/*
 * Holds every value the home screen's lazy list content needs and, once invoked with the item
 * scope, passes them all to homeScreenLazyContent with the scope added last. Nothing is computed
 * or checked here. The captured fields are final, so changed values need a new instance.
 */
package com.garvolor.app.ui.screens;

/** Lazy list content of the home screen; forwards all captured state to HomeScreenKt. */
public final class ScreenContentAction implements A3.c_2 {

    public final boolean enabled;
    public final A3.a_2 onClick;
    public final A3.a_2 onLongClick;
    public final U.Y0_2 stateA;
    public final n3.g_2 modifier;
    public final A3.a_2 onEdit;
    public final A3.a_2 onDelete;
    public final int width;
    public final int height;
    public final A3.a_2 onSave;
    public final A3.a_2 onCancel;
    public final U.d0_2 stateB;
    public final U.Y0_2 stateC;
    public final A3.a_2 onToggle;
    public final A3.c_2 content;
    public final U.d0_2 stateD;
    public final U.d0_2 stateE;
    public final U.d0_2 stateF;
    public final A3.a_2 onDone;

    public ScreenContentAction(boolean enabled, A3.a_2 onClick, A3.a_2 onLongClick, U.Y0_2 stateA, n3.g_2 modifier, A3.a_2 onEdit, A3.a_2 onDelete, int width, int height, A3.a_2 onSave, A3.a_2 onCancel, U.d0_2 stateB, U.Y0_2 stateC, A3.a_2 onToggle, A3.c_2 content, U.d0_2 stateD, U.d0_2 stateE, U.d0_2 stateF, A3.a_2 onDone) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.stateA = stateA;
        this.modifier = modifier;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.width = width;
        this.height = height;
        this.onSave = onSave;
        this.onCancel = onCancel;
        this.stateB = stateB;
        this.stateC = stateC;
        this.onToggle = onToggle;
        this.content = content;
        this.stateD = stateD;
        this.stateE = stateE;
        this.stateF = stateF;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument is cast to y.p_2, so any other type throws ClassCastException before the
        // content function runs.
        y.p_2 itemScope = (y.p_2) arg;
        // Fields go out in the same order the constructor took them, and width and height are
        // passed as plain ints without change.
        return HomeScreenKt.homeScreenLazyContent(this.enabled, this.onClick, this.onLongClick, this.stateA, this.modifier, this.onEdit, this.onDelete, this.width, this.height, this.onSave, this.onCancel, this.stateB, this.stateC, this.onToggle, this.content, this.stateD, this.stateE, this.stateF, this.onDone, itemScope);
    }
}
