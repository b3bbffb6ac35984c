/*
 * Pairs one captured object with a single-argument callback for alarm toggles, alarm permission
 * results, calendar month paging and the standby fullscreen effect. The value of kind decides both
 * the handler and the types involved.
 */
package com.garvolor.app.ui.screens;

import U.I_2;

import android.app.Activity;

import com.garvolor.app.data.Alarm;

import java.time.YearMonth;

public final class ValueAction implements A3.c_2 {
    public final int kind;

    /**
     * Cast by kind to Alarm, U.a0_2, YearMonth or Activity; the matching incoming value is a
     * Boolean, Boolean, Long or I_2.
     */
    public final Object target;

    public ValueAction(int variant, Object target) {
        this.kind = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        // Any kind other than 0, 1 or 2 takes the standby branch.
        switch (this.kind) {
            case 0:
                return AlarmsScreenKt$AlarmCard$1.onAlarmToggled((Alarm) this.target, (Boolean) value);
            case 1:
                return AlarmsScreenKt.onPermissionResult((U.a0_2) this.target, (Boolean) value);
            case 2:
                return CalendarScreenKt.monthPageOffset((YearMonth) this.target, (Long) value);
            default:
                return StandbyScreenKt.landscapeFullscreenEffect((Activity) this.target, (I_2) value);
        }
    }
}
