/*
 * Runs Focus Lock sessions on top of FocusStore: start builds the Session from a mode (as device
 * owner it suspends every app the mode does not allow; with the DNS filter on it starts FocusVpn;
 * an alarm to SessionEndReceiver ends it on time), end undoes exactly what the session recorded,
 * check ends it once TrustedClock passes its end, and unlock (PIN) and emergencyExit (one token)
 * end it early. The blocking questions of FocusVpn and FocusBlocker (blockedDomain, blocks) only
 * answer yes while the session's time runs.
 */
package com.garvolor.app.focus

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.UserManager
import android.provider.Settings
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

object FocusEngine {
    /** Device owner first, then the accessibility service; None when neither is set up. */
    fun method(ctx: Context): Method = when {
        FocusAdmin.isOwner(ctx) -> Method.Owner
        FocusBlocker.enabled(ctx) -> Method.Accessibility
        else -> Method.None
    }

    /** Time left of the session in ms; 0 with no session or once it is over. */
    fun remainingMs(): Long =
        FocusStore.session.value?.let { (it.endT - TrustedClock.now()).coerceAtLeast(0L) } ?: 0L

    /** The session while its time runs. */
    private fun active(): Session? = FocusStore.session.value?.takeIf { TrustedClock.now() < it.endT }

    /** Starts [mode] for [minutes] of trusted time. */
    fun start(ctx: Context, mode: FocusMode, minutes: Int): Session {
        val method = method(ctx)
        val settings = FocusStore.settings.value
        val owner = method == Method.Owner
        val blocked = if (owner) suspend(ctx, blockedFor(ctx, mode.allowed), true) else emptySet()
        val restrictions = if (owner && settings.strictAdb) setOf(UserManager.DISALLOW_DEBUGGING_FEATURES) else emptySet()
        for (r in restrictions) runCatching { FocusAdmin.dpm(ctx).addUserRestriction(FocusAdmin.component(ctx), r) }
        val now = TrustedClock.now()
        val s = Session(
            mode.id, mode.name, mode.lock, mode.look, now, now + minutes * 60_000L, mode.allowed, mode.domains,
            method, blocked, restrictions, vpn = settings.dnsFilter && mode.domains.isNotEmpty(),
        )
        FocusStore.setSession(s)
        if (s.vpn) FocusVpn.startFor(ctx)
        scheduleEnd(ctx)
        return s
    }

    /** Sets the alarm that ends the running session on time, even with Cobalt closed. */
    fun scheduleEnd(ctx: Context) {
        val s = FocusStore.session.value ?: return
        val pi = PendingIntent.getBroadcast(
            ctx, 0, Intent(ctx, SessionEndReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        ctx.getSystemService(AlarmManager::class.java)
            ?.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, TrustedClock.toElapsed(s.endT), pi)
    }

    /** Ends the session: lifts the suspensions and restrictions it set and stops the DNS filter. */
    fun end(ctx: Context) {
        val s = FocusStore.session.value ?: return
        if (s.blocked.isNotEmpty()) suspend(ctx, s.blocked, false)
        for (r in s.restrictions) runCatching { FocusAdmin.dpm(ctx).clearUserRestriction(FocusAdmin.component(ctx), r) }
        if (s.vpn) FocusVpn.stop(ctx)
        FocusStore.setSession(null)
    }

    /** Ends the session once its time is up. */
    fun check(ctx: Context) {
        val s = FocusStore.session.value ?: return
        if (TrustedClock.now() >= s.endT) end(ctx)
    }

    /** Ends a PIN-locked session when [pin] is right (FocusStore keeps the lockout). */
    fun unlock(ctx: Context, pin: String): Boolean {
        val s = FocusStore.session.value ?: return false
        if (s.lock != LockType.Pin || !FocusStore.checkPin(pin)) return false
        end(ctx)
        return true
    }

    /** Ends the session at the cost of one token; false with no session or no token left. */
    fun emergencyExit(ctx: Context): Boolean {
        if (FocusStore.session.value == null || !FocusStore.spendToken()) return false
        end(ctx)
        return true
    }

    /** The session's blocked domain that [host] falls under, or null. */
    fun blockedDomain(host: String): String? = active()?.domains?.firstOrNull { hostMatches(host, it) }

    /** Whether the running session locks the app [pkg]. */
    fun blocks(ctx: Context, pkg: String): Boolean {
        val s = active() ?: return false
        return pkg !in s.allowed && pkg !in exempt(ctx) &&
            ctx.packageManager.getLaunchIntentForPackage(pkg) != null
    }

    /** The launchable apps a mode allowing [allowed] locks. */
    fun blockedFor(ctx: Context, allowed: Set<String>): List<String> {
        val exempt = exempt(ctx)
        return apps(ctx).map { it.pkg }.filter { it !in allowed && it !in exempt }
    }

    /** Every app with a launcher icon, by label. */
    fun apps(ctx: Context): List<AppEntry> {
        val pm = ctx.packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return pm.queryIntentActivities(launcher, 0)
            .map { AppEntry(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
            .distinctBy { it.pkg }
            .sortedBy { it.label.lowercase() }
    }

    /** Apps no mode locks, each with the reason the app picker shows. */
    fun exempt(ctx: Context): Map<String, String> {
        val pm = ctx.packageManager
        fun handler(intent: Intent) = pm.resolveActivity(intent, 0)?.activityInfo?.packageName
        val out = LinkedHashMap<String, String>()
        out[ctx.packageName] = "Cobalt"
        handler(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))?.let { out[it] = "Launcher" }
        handler(Intent(Intent.ACTION_DIAL))?.let { out[it] = "Phone" }
        out["com.android.phone"] = "Emergency"
        handler(Intent(Settings.ACTION_SETTINGS))?.let { out[it] = "Settings" }
        Settings.Secure.getString(ctx.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
            ?.let { ComponentName.unflattenFromString(it)?.packageName }?.let { out[it] = "Keyboard" }
        return out
    }

    /** A length such as "45 min", "2 h" or "1 h 30 min"; a started minute counts as whole. */
    fun fmtLeft(ms: Long): String {
        val min = (ms + 59_999L) / 60_000L
        val h = min / 60
        val m = min % 60
        return when {
            h == 0L -> "$m min"
            m == 0L -> "$h h"
            else -> "$h h $m min"
        }
    }

    /** A wall-clock end time: the short time today, else with its weekday. */
    fun fmtEnd(wallMs: Long): String {
        val t = Instant.ofEpochMilli(wallMs).atZone(ZoneId.systemDefault())
        val time = t.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
        return if (t.toLocalDate() == LocalDate.now()) time
        else t.format(DateTimeFormatter.ofPattern("EEE")) + " " + time
    }

    /** Suspends or restores [pkgs] as device owner; returns those the system accepted. */
    private fun suspend(ctx: Context, pkgs: Collection<String>, on: Boolean): Set<String> {
        val failed = runCatching {
            FocusAdmin.dpm(ctx).setPackagesSuspended(FocusAdmin.component(ctx), pkgs.toTypedArray(), on)
        }.getOrDefault(pkgs.toTypedArray())
        return pkgs.toSet() - failed.toSet()
    }
}
