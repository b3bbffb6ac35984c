/*
 * Two static helpers each pass true to one Activity window setter on the given AlarmActivity;
 * callers choose whether to apply one or both.
 */
package com.garvolor.app.alarm;

// Keeps the alarm on screen over the lock screen and turns the display on.
public abstract class AlarmWindowFlags {

    // Show over keyguard.
    public static void showOverLockScreen(AlarmActivity activity) {
        activity.setShowWhenLocked(true);
    }

    // Turn screen on.
    public static void turnScreenOn(AlarmActivity activity) {
        activity.setTurnScreenOn(true);
    }
}
