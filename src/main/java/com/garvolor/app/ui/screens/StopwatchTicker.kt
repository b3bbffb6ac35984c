/*
 * Keeps now holding the wall-clock time. It writes the time once at once, then on every frame
 * while running is true.
 */
package com.garvolor.app.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.withFrameMillis

internal suspend fun tickStopwatch(
    now: MutableLongState,
    running: Boolean,
) {
    // Set before the loop, so now is current even when running is false.
    now.longValue = System.currentTimeMillis()
    // Refresh the clock once per frame while the stopwatch runs
    while (running) {
        withFrameMillis { now.longValue = System.currentTimeMillis() }
    }
}
