/*
 * Builds two fixed option tables once in the static initializer; the getters always hand back
 * those same List instances.
 */
package com.garvolor.app.data;

import java.util.List;

import n3.g_2;

import o3.l_2;

public final class EventKt {
    private static final List<g_2> EventColors;
    private static final List<g_2> RemindChoices;

    static {
        // Colour entries put the name first and a long second.
        g_2[] colors = {new g_2("Theme", 0L), new g_2("Cobalt", 4280245247L), new g_2("Sky", 4279150057L), new g_2("Teal", 4279548070L), new g_2("Green", 4280468830L), new g_2("Amber", 4294286859L), new g_2("Coral", 4294538006L), new g_2("Rose", 4294197086L), new g_2("Violet", 4287323382L)};
        EventColors = l_2.m0(colors);
        // Here the number comes first and the label second; the numbers agree with the labels read
        // as minutes, e.g. 60 is "1 hour" and 1440 is 24 × 60 for "1 day".
        g_2[] choices = {new g_2(0, "At start"), new g_2(5, "5 min"), new g_2(10, "10 min"), new g_2(30, "30 min"), new g_2(60, "1 hour"), new g_2(1440, "1 day"), new g_2(10080, "1 week")};
        RemindChoices = l_2.m0(choices);
    }

    public static final List<g_2> getEventColors() {
        return EventColors;
    }

    public static final List<g_2> getRemindChoices() {
        return RemindChoices;
    }
}
