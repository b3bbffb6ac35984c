/*
 * Pairs an index with one state holder and, on invoke, passes both to either the colour setter or
 * the priority handler, depending on kind.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;

import U.a0_2;
import U.d0_2;

public final class IndexedStateAction implements a_2 {
    public final int kind;

    public final int index;

    public final d0_2 state;

    /**
     * Arguments arrive as index, holder, kind.
     */
    public IndexedStateAction(int i, d0_2 mutableStateHolder, int i2) {
        this.kind = i2;
        this.index = i;
        this.state = mutableStateHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // For kind 0 the holder must also be an a0_2, because it is cast here. The other
                // branch passes it on as a d0_2 without casting.
                return EventSheetKt$EventSheet$2.setColourIndex(this.index, (a0_2) this.state);
            default:
                return TasksScreenKt$TaskSheet$2$1$4.onPriorityChange(this.index, this.state);
        }
    }
}
