/*
 * Binds an index to a one-argument callback and, on invoke, passes both to the clock-mode selector
 * for kind 0 or to the colour picker for any other kind.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;
import A3.c_2;

public final class IndexedFunctionAction implements a_2 {
    public final c_2 function1;

    public final int index;

    public final int kind;

    /**
     * Arguments arrive as callback, index, kind.
     */
    public IndexedFunctionAction(c_2 function1, int i, int i2) {
        this.kind = i2;
        this.function1 = function1;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return TimersUiKt$ClockModeSwitch$1.selectMode(this.index, this.function1);
            default:
                return PlannerKt.pickColor(this.index, this.function1);
        }
    }
}
