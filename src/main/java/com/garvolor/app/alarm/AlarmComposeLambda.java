/*
 * Two-argument callback that replays one of five row or section builders with values captured at
 * construction. invoke receives an n_2 and a boxed Integer, unboxes the Integer, and appends both
 * after the stored item, detail, payload and changed values; kind 0 targets alarmButton, 1
 * itemListSection, 2 habitRow, 3 noteRow and any other settingsSection. Each branch casts the
 * stored Objects to the types its target needs, so item, detail and payload must match the kind
 * chosen.
 */
package com.garvolor.app.alarm;

import R.G4;

import U.n_2;

import com.garvolor.app.data.Habit;
import com.garvolor.app.data.Note;
import com.garvolor.app.ui.screens.HomeScreenKt;
import com.garvolor.app.ui.screens.PlannerKt;
import com.garvolor.app.ui.screens.SettingsScreenKt;

import g0.o_2;

import java.util.List;

public final class AlarmComposeLambda implements A3.e_2 {
    public final int kind;
    public final Object item;
    public final Object detail;
    public final Object payload;
    public final int changed;

    public AlarmComposeLambda(Object item, Object detail, A3.a_2 payload, int changed, int kind) {
        this.kind = kind;
        this.item = item;
        this.detail = detail;
        this.payload = payload;
        this.changed = changed;
    }

    /**
     * Takes payload before detail, the reverse of the other constructor; both fill the same
     * fields, so invoke cannot tell which constructor was used.
     */
    public AlarmComposeLambda(String item, Object payload, n3.c_2 detail, int changed, int kind) {
        this.kind = kind;
        this.item = item;
        this.payload = payload;
        this.detail = detail;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return AlarmActivityKt.alarmButton((String) this.item, (A3.a_2) this.payload, (A3.a_2) this.detail, this.changed, (n_2) obj, ((Integer) obj2).intValue());
            case 1:
                return HomeScreenKt.itemListSection((List) this.item, (o_2) this.detail, (A3.a_2) this.payload, this.changed, (n_2) obj, ((Integer) obj2).intValue());
            case 2:
                return PlannerKt.habitRow((Habit) this.item, (G4) this.detail, (A3.a_2) this.payload, this.changed, (n_2) obj, ((Integer) obj2).intValue());
            case 3:
                return PlannerKt.noteRow((Note) this.item, (G4) this.detail, (A3.a_2) this.payload, this.changed, (n_2) obj, ((Integer) obj2).intValue());
            default:
                return SettingsScreenKt.settingsSection((String) this.item, (t0.e_2) this.payload, (A3.e_2) this.detail, this.changed, (n_2) obj, ((Integer) obj2).intValue());
        }
    }
}
