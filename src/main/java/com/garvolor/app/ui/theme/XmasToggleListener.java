/*
 * Adapts a boolean toggle callback to one of two Christmas settings handlers, passing the stored
 * Context and the new checked value.
 */
package com.garvolor.app.ui.theme;

import A3.Function1;

import android.content.Context;

public final class XmasToggleListener implements Function1 {
    public final Context context;
    // Selects which settings toggle handler is called.
    public final int kind;

    public XmasToggleListener(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        // The argument must be a non-null Boolean; null throws NullPointerException on unboxing.
        boolean checked = (Boolean) p1;
        switch (kind) {
            case 0:
                return ChristmasKitKt$XmasSettingsSection$1.onFirstToggle(this.context, checked);
            // Any kind other than 0 uses the second handler.
            default:
                return ChristmasKitKt$XmasSettingsSection$1.onSecondToggle(this.context, checked);
        }
    }
}
