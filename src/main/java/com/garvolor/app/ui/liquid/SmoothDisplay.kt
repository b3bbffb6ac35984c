/*
 * Asks the window for the fastest display mode at the current resolution. On Android 15 and later
 * it then hands the decor view, the content view and the content view's children to ViewSmoothing.
 * Each step runs inside runCatching, so failures are dropped.
 */
package com.garvolor.app.ui.liquid

import android.app.Activity
import android.os.Build
import compat.ViewSmoothing

/**
 * Request the display mode with the highest refresh rate at the current resolution. Leaves the
 * window attributes untouched when they already ask for that mode.
 */
fun Activity.requestMaxRefreshRate() {
    runCatching {
        // Because runCatching is inline, these returns leave the whole function, so a null display
        // or no matching mode also skips the smoothing step below.
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display
        } else {
            @Suppress("DEPRECATION") windowManager.defaultDisplay
        } ?: return
        val current = mode.mode
        val best = mode.supportedModes
            .filter { it.physicalWidth == current.physicalWidth && it.physicalHeight == current.physicalHeight }
            .maxByOrNull { it.refreshRate } ?: return
        val lp = window.attributes
        // Writes back only on a change, which avoids a needless window attributes update.
        if (lp.preferredDisplayModeId != best.modeId || lp.preferredRefreshRate != best.refreshRate) {
            lp.preferredDisplayModeId = best.modeId
            lp.preferredRefreshRate = best.refreshRate
            window.attributes = lp
        }
    }
    // On Android 15+, apply frame-rate smoothing to the decor view, the content view and its
    // direct children.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        runCatching {
            ViewSmoothing.enable(window.decorView)
            val content = window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)
            if (content != null) {
                ViewSmoothing.enableGroup(content)
                for (i in 0 until content.childCount) ViewSmoothing.enable(content.getChildAt(i))
            }
        }
    }
}
