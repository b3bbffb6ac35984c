/*
 * Captures a K3.B_2 scope, an r.d_2 offset and the maximum offset, then on each two-argument call
 * forwards them with a p_2 and the unboxed Float to AlarmActivityKt$SlideToStop$2$2$1.onDrag.
 */
package com.garvolor.app.alarm;

import K3.B_2;

import y0.p_2;

public final class AlarmSlideLambda implements A3.e_2 {
    public final B_2 scope;
    public final r.d_2 offset;
    public final float maxOffset;

    public AlarmSlideLambda(B_2 scope, r.d_2 offset, float maxOffset) {
        this.scope = scope;
        this.offset = offset;
        this.maxOffset = maxOffset;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return AlarmActivityKt$SlideToStop$2$2$1.onDrag(this.scope, this.offset, this.maxOffset, (p_2) obj, ((Float) obj2).floatValue());
    }
}
