/*
 * Two-argument callback that re-invokes one of four builders with a captured subject, int value,
 * int flags and two Objects, handler and extra, whose types depend on kind. invoke appends an n_2
 * and an unboxed Integer to them. Kind 0 goes to focusConfirmWithFlags, 1 to agendaRowContent, 2
 * to renderPlannerSwitcher, and any other kind to WidgetsKt.quickButton.
 */
package com.garvolor.app.eco;

import A3.c_2;

import U.n_2;

import com.garvolor.app.ui.screens.CalItem;
import com.garvolor.app.ui.screens.CalendarScreenKt;
import com.garvolor.app.ui.screens.PlannerKt;
import com.garvolor.app.ui.screens.PlannerMode;
import com.garvolor.app.widget.WidgetsKt;

import g0.o_2;

public final class EcosystemComposeLambda implements A3.e_2 {
    public final Object subject;
    public final int value;
    public final int flags;
    public final Object handler;
    public final Object extra;
    public final int kind;

    /**
     * General form where the caller supplies kind; both kind 0 and the default branch cast subject
     * to String, and quickButton also needs a String in the handler slot.
     */
    public EcosystemComposeLambda(int value, String subject, Object handler, Object extra, int flags, int kind) {
        this.kind = kind;
        this.value = value;
        this.subject = subject;
        this.handler = handler;
        this.extra = extra;
        this.flags = flags;
    }

    // agendaRowContent
    public EcosystemComposeLambda(CalItem subject, o_2 extra, c_2 handler, int value, int flags) {
        // Kind is fixed at 1 here rather than passed in, so a CalItem built this way always
        // reaches the calendar branch.
        this.kind = 1;
        this.subject = subject;
        this.extra = extra;
        this.handler = handler;
        this.value = value;
        this.flags = flags;
    }

    // renderPlannerSwitcher
    public EcosystemComposeLambda(PlannerMode subject, c_2 handler, o_2 extra, int value, int flags) {
        // Fixed at kind 2; handler precedes extra in this parameter list, unlike the CalItem form.
        this.kind = 2;
        this.subject = subject;
        this.handler = handler;
        this.extra = extra;
        this.value = value;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return switch (this.kind) {
            case 0 -> EcosystemActivityKt.focusConfirmWithFlags(this.value, (String) this.subject, (c_2) this.handler, (A3.a_2) this.extra, this.flags, (n_2) obj, ((Integer) obj2).intValue());
            case 1 -> CalendarScreenKt.agendaRowContent((CalItem) this.subject, (o_2) this.extra, (c_2) this.handler, this.value, this.flags, (n_2) obj, ((Integer) obj2).intValue());
            case 2 -> PlannerKt.renderPlannerSwitcher((PlannerMode) this.subject, (c_2) this.handler, (o_2) this.extra, this.value, this.flags, (n_2) obj, ((Integer) obj2).intValue());
            default -> WidgetsKt.quickButton(this.value, (String) this.subject, (String) this.handler, (R1.o_2) this.extra, this.flags, (n_2) obj, ((Integer) obj2).intValue());
        };
    }
}
