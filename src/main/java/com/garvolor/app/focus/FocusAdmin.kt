/*
 * The device admin receiver that "adb shell dpm set-device-owner com.garvolor.app/.focus.FocusAdmin"
 * makes device owner. Its companion answers whether Cobalt is owner or admin and hands the
 * DevicePolicyManager and this receiver's component to the focus code that suspends apps, mirrors
 * state and sets the always-on VPN.
 */
package com.garvolor.app.focus

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class FocusAdmin : DeviceAdminReceiver() {
    companion object {
        fun component(ctx: Context) = ComponentName(ctx, FocusAdmin::class.java)

        fun dpm(ctx: Context) = ctx.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

        fun isOwner(ctx: Context): Boolean = runCatching { dpm(ctx).isDeviceOwnerApp(ctx.packageName) }.getOrDefault(false)

        fun isAdmin(ctx: Context): Boolean = runCatching { dpm(ctx).isAdminActive(component(ctx)) }.getOrDefault(false)

        /** The system screen that asks the user to make Cobalt a device admin. */
        fun addAdminIntent(ctx: Context): Intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
            .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, component(ctx))
            .putExtra(
                DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                "Makes Cobalt harder to uninstall or clear while Focus Lock runs.",
            )

        /** Gives up device ownership (the setup guide offers it only with no session running). */
        @Suppress("DEPRECATION")
        fun releaseOwner(ctx: Context) {
            runCatching { dpm(ctx).clearDeviceOwnerApp(ctx.packageName) }
        }
    }
}
