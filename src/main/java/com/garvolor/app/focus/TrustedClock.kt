/*
 * Keeps a trusted epoch time as tBase plus the elapsed realtime since elBase, so changing the
 * device clock does not move it. init must run first: it sets prefs and app, and then load picks
 * an anchor and saves it. Every public reader goes through now, which can jump forward to network
 * time and persists the anchor at most every 30 s.
 */
package com.garvolor.app.focus

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.SystemClock
import android.provider.Settings

/**
 * TrustedClock — monotonic timeline anchored to SystemClock.elapsedRealtime().
 *
 * The anchor (trusted time tBase at elapsed time elBase, plus the wall time and boot count
 * seen then) is persisted across process restarts. When loaded, a changed boot_count or an
 * elapsed time below the saved one means a reboot, and the clock advances by the bounded
 * wall-clock delta instead of trusting the stale monotonic reading. When network time is
 * available the clock jumps forward to it.
 */
object TrustedClock {
  /**
   * True when init found no stored anchor. restore clears it only after loading a nonzero external
   * anchor.
   */
  var fresh = false
    private set
  private var tBase = 0L;
  private var elBase = 0L;
  private var wallBase = 0L;
  private var boot = -1
  private lateinit var prefs: SharedPreferences
  private lateinit var app: Context
  private var lastSaveEl = 0L
  private const val SAVE_EVERY = 30_000L // persist the anchor this often
  private const val MAX_OFF = 72L * 3600_000L // cap on how far a reboot may advance the clock beyond uptime
  private val bootCount: Int get() = runCatching { Settings.Global.getInt(app.contentResolver, Settings.Global.BOOT_COUNT, -1) }.getOrDefault(-1)
  private fun netTime(): Long? = if (Build.VERSION.SDK_INT >= 33) runCatching { SystemClock.currentNetworkTimeClock().millis() }.getOrNull() else null // network wall time, if known
  private fun save(el: Long) { lastSaveEl = el; prefs.edit().putLong("t", tBase).putLong("el", elBase).putLong("wall", wallBase).putInt("boot", boot).apply() }

  /**
   * Chooses among three cases: no anchor stored, the same boot with elapsed time not gone
   * backward, or anything else, which is treated as a reboot. In the reboot case the wall delta is
   * clamped between current uptime and uptime plus 72 h. For example, saved t=1,000,000 with the
   * wall clock moved 10 s and 60 s of uptime gives tBase=1,060,000.
   */
  private fun load(t: Long, el: Long, wall: Long, boot: Int) {
    val nowEl = SystemClock.elapsedRealtime(); val nowWall = System.currentTimeMillis(); val bc = bootCount
    if (t == 0L) { tBase = netTime() ?: nowWall; elBase = nowEl; wallBase = nowWall; this.boot = bc }           // first run: anchor to network time (fall back to device)
    else if (boot == bc && nowEl >= el) { tBase = t; elBase = el; wallBase = wall; this.boot = boot }        // same boot: keep monotonic anchor
    else { tBase = t + (nowWall - wall).coerceIn(nowEl, nowEl + MAX_OFF); elBase = nowEl; wallBase = nowWall; this.boot = bc }  // reboot: advance by the (bounded) wall delta
    // If network time is ahead of the loaded clock, re-anchor to it right away.
    netTime()?.let { n -> if (n > (nowEl - elBase) + tBase) { tBase = n; elBase = nowEl } }
    // Saving here also sets lastSaveEl, so now waits a full interval before persisting again.
    save(nowEl)
  }

  /** Loads an externally persisted anchor, only if no local anchor existed. */
  @Synchronized fun restore(t: Long, el: Long, wall: Long, boot: Int) {
    if (fresh && t > 0L) { load(t, el, wall, boot); fresh = false }
  }

  /** Loads or creates the persisted anchor; runs once per process. */
  @Synchronized fun init(ctx: Context) {
    // A later call returns early, so an anchor loaded by restore is not overwritten.
    if (this::prefs.isInitialized) return
    app = ctx.applicationContext
    prefs = app.getSharedPreferences("focus_clock", Context.MODE_PRIVATE)
    fresh = prefs.getLong("t", 0L) == 0L
    load(prefs.getLong("t", 0L), prefs.getLong("el", 0L), prefs.getLong("wall", 0L), prefs.getInt("boot", -1))
  }

  /** Trusted "now" in epoch-ms. Monotonic by default; jumps FORWARD to network
   *  time when it is available. Never steps backward. */
  @Synchronized fun now(): Long {
    // Network time replaces the computed value only when it is more than 2 s ahead, so small
    // network jitter does not re-anchor the clock.
    val el = SystemClock.elapsedRealtime(); var trusted = (el - elBase) + tBase
    netTime()?.let { if (it > trusted + 2_000L) { trusted = it; tBase = it; elBase = el } } // jump to network time
    // Rebasing to the value being returned leaves the result unchanged while moving the persisted
    // anchor forward. The el < lastSaveEl check also saves when elapsed time falls below the last
    // save.
    if (el - lastSaveEl > SAVE_EVERY || el < lastSaveEl) { tBase = trusted; elBase = el; wallBase = System.currentTimeMillis(); save(el) } // periodic persist
    return trusted
  }

  /** Offset in ms between wall-clock and trusted time (positive = device is AHEAD). */
  fun skewMs(): Long = System.currentTimeMillis() - now()

  /** Raw anchors: tBase, elBase, wallBase, boot. */
  fun snapshot(): LongArray = synchronized(this) { now(); longArrayOf(tBase, elBase, wallBase, boot.toLong()) }

  /** Trusted epoch → device wall-clock. */
  fun toWall(t: Long): Long = (t - now()) + System.currentTimeMillis()

  /** Trusted epoch → device-monotonic elapsed time. */
  fun toElapsed(t: Long): Long = (t - now()) + SystemClock.elapsedRealtime()
}
