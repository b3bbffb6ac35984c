/*
 * The accessibility fallback of Focus Lock ("Cobalt Focus Lock" in the system's Accessibility
 * settings). On every window change it ends a session whose time is up, and when the app coming
 * to the front is one the session locks it sends the user Home and opens FocusBlockActivity for
 * that app. During a Perm lock, a Settings screen that names Cobalt gets the settings-guard
 * version of that screen, so the service can't be switched off before the end.
 */
package com.garvolor.app.focus

import android.accessibilityservice.AccessibilityService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent

class FocusBlocker : AccessibilityService() {
    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        if (event.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return
        val pkg = event.packageName?.toString() ?: return
        if (pkg == packageName) return
        FocusStore.init(this)
        FocusEngine.check(this)
        val s = FocusStore.session.value ?: return
        val label = applicationInfo.loadLabel(packageManager).toString()
        val guard = s.lock == LockType.Perm && pkg == SETTINGS_PKG && event.text.any { it.contains(label) }
        if (!guard && !FocusEngine.blocks(this, pkg)) return
        performGlobalAction(GLOBAL_ACTION_HOME)
        startActivity(blockIntent(this, pkg, guard))
    }

    override fun onInterrupt() {}

    companion object {
        private const val SETTINGS_PKG = "com.android.settings"

        /** Whether the user has switched this service on in Accessibility settings. */
        fun enabled(ctx: Context): Boolean {
            val on = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return false
            val me = ComponentName(ctx, FocusBlocker::class.java)
            return on.split(':').any { ComponentName.unflattenFromString(it) == me }
        }

        /** Opens the blocked screen (FocusBlockActivity) for [pkg]. */
        fun blockIntent(ctx: Context, pkg: String, guard: Boolean): Intent = Intent()
            .setComponent(ComponentName(ctx, FocusBlockActivity::class.java))
            .putExtra(Intent.EXTRA_PACKAGE_NAME, pkg)
            .putExtra("guard", guard)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
