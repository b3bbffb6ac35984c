/*
 * Hands a DisposableEffect the cleanup for the standby window. Compose calls dispose when the
 * effect leaves composition or its keys change, and dispose then resets window state through the
 * stored activity and insets controller.
 */
package com.garvolor.app.ui.screens

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Restores orientation, the screen timeout and the system bars when the standby screen leaves. */
internal class StandbyOnDispose2(
    private val activity: Activity,
    private val ctl: WindowInsetsControllerCompat,
) : DisposableEffectResult {
    override fun dispose() {
        // UNSPECIFIED lets the system choose orientation again and does not restore any earlier
        // value.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ctl.show(WindowInsetsCompat.Type.systemBars())
    }
}
