/*
 * Snapshots every field of the event editor together with the event. These cover the dates,
 * touched flags, hour and minutes, all-day, text fields, colour, reminder and repeat. On invoke it
 * either saves the event and closes the sheet, or sends the event to another target. The same
 * named fields serve both paths, while primary, secondary, tertiary and last change meaning with
 * kind.
 */
package com.garvolor.app.ui.screens;

import A3.a_2;
import A3.c_2;

import K3.B_2;

import R.b4;

import U.a0_2;
import U.b0_2;
import U.d0_2;

import android.content.Context;

import com.garvolor.app.data.Event;
import com.garvolor.app.eco.Ecosystem;

public final class EventSheetAction implements a_2 {
    /**
     * The scope for kind 0, the Long value for kind 1.
     */
    public final Object secondary;

    public final d0_2 endTouched;

    /**
     * The snackbar host for kind 0, the Ecosystem.Target for kind 1.
     */
    public final Object tertiary;

    public final b0_2 endDate;

    public final d0_2 allDay;

    public final int kind;

    public final d0_2 colour;

    public final d0_2 title;

    /**
     * The one-argument callback for kind 0, the context for kind 1.
     */
    public final Object primary;

    public final d0_2 startTouched;

    /**
     * The dismiss callback for kind 0. For kind 1 it is a d0_2 holder passed as the last argument
     * of sendEvent.
     */
    public final Object last;

    public final a0_2 endMinute;

    public final d0_2 reminder;

    public final d0_2 repeat;

    public final d0_2 location;

    public final b0_2 startDate;

    public final d0_2 note;

    public final a0_2 startMinute;

    public final a0_2 startHour;
    public final Event event;

    /**
     * Fixes kind 0. Many parameters share the type d0_2, a0_2 or b0_2, so two holders passed in
     * swapped order still compile and run, silently editing the wrong field.
     */
    public EventSheetAction(c_2 function1, Event event, b0_2 mutableLongState, d0_2 mutableStateHolder, b0_2 mutableLongState2, d0_2 mutableStateHolder2, a0_2 mutableIntState, a0_2 mutableIntState2, d0_2 mutableStateHolder3, d0_2 mutableStateHolder4, d0_2 mutableStateHolder5, d0_2 mutableStateHolder6, d0_2 mutableStateHolder7, d0_2 mutableStateHolder8, a0_2 mutableIntState3, d0_2 mutableStateHolder9, B_2 coroutineScope, b4 snackbarHostState, a_2 function0) {
        this.kind = 0;
        this.primary = function1;
        this.event = event;
        this.startDate = mutableLongState;
        this.startTouched = mutableStateHolder;
        this.endDate = mutableLongState2;
        this.endTouched = mutableStateHolder2;
        this.startHour = mutableIntState;
        this.startMinute = mutableIntState2;
        this.allDay = mutableStateHolder3;
        this.title = mutableStateHolder4;
        this.note = mutableStateHolder5;
        this.location = mutableStateHolder6;
        this.colour = mutableStateHolder7;
        this.reminder = mutableStateHolder8;
        this.endMinute = mutableIntState3;
        this.repeat = mutableStateHolder9;
        this.secondary = coroutineScope;
        this.tertiary = snackbarHostState;
        this.last = function0;
    }

    /**
     * Fixes kind 1. Its parameter order differs from the other constructor: the start-touched
     * holder precedes the event, end touched precedes the end date, and all-day precedes the start
     * hour. Match call-site arguments by meaning, not position.
     */
    public EventSheetAction(Context context, Long l, Ecosystem.Target target, d0_2 mutableStateHolder, Event event, b0_2 mutableLongState, d0_2 mutableStateHolder2, b0_2 mutableLongState2, d0_2 mutableStateHolder3, a0_2 mutableIntState, a0_2 mutableIntState2, d0_2 mutableStateHolder4, d0_2 mutableStateHolder5, d0_2 mutableStateHolder6, d0_2 mutableStateHolder7, d0_2 mutableStateHolder8, d0_2 mutableStateHolder9, a0_2 mutableIntState3, d0_2 mutableStateHolder10) {
        this.kind = 1;
        this.primary = context;
        this.secondary = l;
        this.tertiary = target;
        this.startTouched = mutableStateHolder;
        this.event = event;
        this.startDate = mutableLongState;
        this.endTouched = mutableStateHolder2;
        this.endDate = mutableLongState2;
        this.allDay = mutableStateHolder3;
        this.startHour = mutableIntState;
        this.startMinute = mutableIntState2;
        this.title = mutableStateHolder4;
        this.note = mutableStateHolder5;
        this.location = mutableStateHolder6;
        this.colour = mutableStateHolder7;
        this.reminder = mutableStateHolder8;
        this.repeat = mutableStateHolder9;
        this.endMinute = mutableIntState3;
        this.last = mutableStateHolder10;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The fields are passed in saveAndClose's own order, with startHour and
                // startMinute before allDay.
                return EventSheetKt$EventSheet$2.saveAndClose((c_2) this.primary, this.event, this.startDate, this.startTouched, this.endDate, this.endTouched, this.startHour, this.startMinute, this.allDay, this.title, this.note, this.location, this.colour, this.reminder, this.endMinute, this.repeat, (B_2) this.secondary, (b4) this.tertiary, (a_2) this.last);
            default:
                // sendEvent takes allDay before startHour and repeat before endMinute, unlike
                // saveAndClose, so each list must keep its own order.
                return EventSheetKt$EventSheet$4$2.sendEvent((Context) this.primary, (Long) this.secondary, (Ecosystem.Target) this.tertiary, this.startTouched, this.event, this.startDate, this.endTouched, this.endDate, this.allDay, this.startHour, this.startMinute, this.title, this.note, this.location, this.colour, this.reminder, this.repeat, this.endMinute, (d0_2) this.last);
        }
    }
}
