/*
 * One-argument callback that passes its stored count and an L0.x_2 argument to describeColorSwatch
 * when kind is 0, otherwise to describeHeatMap.
 */
package com.garvolor.app.ui.screens;

public final class PlannerLambda implements A3.c_2 {
    public final int kind;
    public final int count;

    /**
     * Parameters come as count then kind, the reverse of the field order.
     */
    public PlannerLambda(int count, int kind) {
        this.kind = kind;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return PlannerKt.describeColorSwatch(this.count, (L0.x_2) obj);
            default:
                return PlannerKt.describeHeatMap(this.count, (L0.x_2) obj);
        }
    }
}
