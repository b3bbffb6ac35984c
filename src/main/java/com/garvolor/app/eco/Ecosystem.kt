/*
 * Connects Cobalt's events with a fixed set of companion apps. It announces data changes through a
 * content-URI notification and a delayed broadcast that requires a permission. It also turns
 * incoming intents into event drafts and builds outgoing composer intents or plain-text shares.
 * The helpers local, dayStartMs, atMs and occurrenceMs convert between epoch days plus minute
 * offsets and epoch milliseconds in the system zone, and both outgoing paths go through
 * occurrenceMs. Received cross-references live as a JSON map in private preferences: rememberRef
 * writes it and eventForRef reads it. The delayed broadcast only reaches anyone after changed has
 * stored an application context.
 */
package com.garvolor.app.eco

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.garvolor.app.data.Event
import com.garvolor.app.data.Repo
import com.garvolor.app.data.eventColors
import com.garvolor.app.ui.theme.ThemeEngine

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

import kotlin.math.max
import kotlin.math.min

import org.json.JSONObject

object Ecosystem {

    /**
     * Root URI whose observers changed notifies; its authority is the same string as AUTHORITY.
     */
    val BASE: Uri = Uri.parse("content://com.garvolor.app.ecosystem/")
    const val AUTHORITY = "com.garvolor.app.ecosystem"
    /**
     * Passed to sendBroadcast as the receiver permission, so a listed package receives the change
     * broadcast only if it holds this permission.
     */
    const val PERMISSION = "com.undertow.permission.ECOSYSTEM"
    const val ACTION_DATA_CHANGED = "com.garvolor.app.action.DATA_CHANGED"

    /** Action for handing an event to another app's event composer. */
    const val ACTION_SEND_EVENT = "com.undertow.action.SEND_EVENT"

    // Deep-link intent actions
    const val ACTION_ADD_EVENT = "com.garvolor.app.action.ADD_EVENT"
    const val ACTION_ADD_TASK = "com.garvolor.app.action.ADD_TASK"
    const val ACTION_OPEN = "com.garvolor.app.action.OPEN"
    const val ACTION_START_FOCUS = "com.garvolor.app.action.START_FOCUS"

    /** Apps told about data changes by **broadcast**; the broadcast is held back ~1 s so bursts
     *  coalesce into one push. */
    private val LISTENERS = listOf(PKG_TIDE, PKG_RIPPLE, PKG_SONAR)

    /** Application context, remembered on each [changed] for the delayed broadcast. */
    @Volatile
    private var appCtx: Context? = null
    /**
     * Created on first use; the broadcast runnable is posted to and removed from the main looper,
     * so it always runs on the main thread.
     */
    private val main by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Each package gets its own runCatching, so a failed send to one listener does not stop the
     * others.
     */
    private val broadcast = Runnable {
        // If changed has never run, no context is stored and nothing is sent.
        val ctx = appCtx ?: return@Runnable
        for (pkg in LISTENERS) runCatching {
            ctx.sendBroadcast(
                Intent(ACTION_DATA_CHANGED).setPackage(pkg), PERMISSION)
        }
    }

    const val PKG_TIDE = "com.tide.launcher"
    const val PKG_RIPPLE = "com.ripple.social"
    const val PKG_SONAR = "com.sonar.chat"

    /**
     * Read on every access, so a change to the device time zone applies to the next conversion.
     */
    private val zone: ZoneId get() = ZoneId.systemDefault()

    /** Received cross-references: JSON map from shared-ref id to a local event id. */
    private fun refs(c: Context) = c.getSharedPreferences("cobalt_eco", Context.MODE_PRIVATE)

    /**
     * Content observers are told at once, but the broadcast is rescheduled on each call: calls at
     * 0 s, 0.4 s and 0.9 s give a single broadcast at about 1.9 s.
     */
    fun changed(ctx: Context) {
        appCtx = ctx.applicationContext
        runCatching { ctx.contentResolver.notifyChange(BASE, null) }
        main.removeCallbacks(broadcast)
        main.postDelayed(broadcast, 1_000)   // coalesce bursts into one push
    }

    /**
     * Index 0 and out-of-range indices fall back to the current theme's accent, so an event with
     * color 0 follows the theme.
     */
    fun colorOfIndex(ctx: Context, i: Int): Int =
        if (i in 1 until eventColors.size) eventColors[i].second.toInt()
        else ThemeEngine.accent(ctx, Repo.settings.value.theme)

    fun colorOf(ctx: Context, e: Event) = colorOfIndex(ctx, e.color)
    /**
     * dayStartMs uses the zone-aware start of day; atMs adds minutes to local midnight before
     * applying the zone, so atMs(d, 90) is 01:30 on day d and atMs(d, 1440) is the next midnight.
     */
    fun dayStartMs(epochDay: Long): Long = LocalDate.ofEpochDay(epochDay).atStartOfDay(zone).toInstant().toEpochMilli()
    fun atMs(epochDay: Long, minutes: Int): Long =
        LocalDate.ofEpochDay(epochDay).atStartOfDay().plusMinutes(minutes.toLong()).atZone(zone).toInstant().toEpochMilli()

    // ---- Deep link in ------------------------------------------------------------------------
    //   extras: title (String) · start/end (Long ms) · allDay (Boolean) · location · note ·
    //           remind (Int minutes)
    /**
     * Parse an incoming Intent into an [Event] draft (id 0). Without a start time it becomes an
     * all-day event today; null when there's neither a start time nor a title.
     */
    fun eventFrom(intent: Intent): Event? {
        val title = intent.getStringExtra("title")?.trim().orEmpty()
        // Long.MIN_VALUE marks a missing extra, and a non-positive start is treated the same way,
        // giving an all-day draft for today or null.
        val startMs = intent.getLongExtra("start", Long.MIN_VALUE)
        if (startMs == Long.MIN_VALUE || startMs <= 0) {
            return if (title.isEmpty()) null
            else Event(id = 0, title = title.take(200), start = LocalDate.now().toEpochDay(), allDay = true)
        }
        val allDay = intent.getBooleanExtra("allDay", false)
        val startDt = local(startMs)
        // An end that is not strictly after the start is dropped, so the defaults below apply.
        val endMs = intent.getLongExtra("end", 0).takeIf { it > startMs }
        // A missing extra means 10 minutes; a negative value means no reminder; anything larger is
        // capped at 28 days (40320 minutes).
        val remind = if (intent.hasExtra("remind")) {
            intent.getIntExtra("remind", 10)
        } else 10
        val e0 = Event(
            id = 0,
            title = title.take(200),
            note = intent.getStringExtra("note")?.trim().orEmpty().take(4000),
            location = intent.getStringExtra("location")?.trim().orEmpty().take(500),
            start = startDt.toLocalDate().toEpochDay(),
            remind = if (remind < 0) emptyList() else listOf(min(remind, 28 * 1440)),
        )
        if (allDay) {
            // The end is exclusive, so 1 ms is subtracted: Monday 00:00 to Wednesday 00:00 gives
            // Tuesday as the last day, and max keeps the end from falling before the start.
            val last = endMs?.let { local(it - 1).toLocalDate().toEpochDay() } ?: e0.start
            return e0.copy(allDay = true, end = max(e0.start, last))
        }
        // With no usable end, the event lasts one hour from the start.
        val endDt = local(endMs ?: (startMs + 60 * 60_000))
        var sMin = startDt.hour * 60 + startDt.minute
        var endDay = endDt.toLocalDate().toEpochDay()
        var eMin = endDt.hour * 60 + endDt.minute
        // A timed event from 22:00 to 00:00 the next day ends on its start day at minute 1440
        // instead of at minute 0 of the following day.
        if (eMin == 0 && endDay > e0.start) {   // midnight end leaking onto the next morning
            endDay -= 1; eMin = 24 * 60
        }
        val lastDay = max(e0.start, endDay)
        // On a single day the end is at least one minute after the start, for example a start at
        // 14:30:10 and an end at 14:30:50 give sMin 870 and eMin 871, capped at 1440.
        if (endDay == e0.start) eMin = max(eMin, sMin + 1).coerceAtMost(24 * 60)
        return e0.copy(sMin = sMin, eMin = eMin, end = lastDay)
    }

    fun local(ms: Long): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), zone)

    /** Remembers which local event a received [ref] was saved as, so [eventForRef] finds it again. */
    fun rememberRef(ctx: Context, ref: String?, eventId: Long) {
        if (ref.isNullOrBlank()) return
        val p = refs(ctx)
        // Stored JSON that cannot be parsed is replaced by an empty map, and a repeated ref
        // overwrites its earlier event id.
        val map = runCatching { JSONObject(p.getString("refs", "{}")!!) }.getOrNull() ?: JSONObject()
        map.put(ref, eventId)
        // keep the map from growing without bound: once it's large, drop refs whose event is gone
        val keys = map.keys().asSequence().toList()
        // Pruning runs only above 200 keys and removes refs whose event Repo no longer returns, so
        // live refs can keep the map above 200.
        if (keys.size > 200) {
            val stale = keys.filter { Repo.event(map.optLong(it)) == null }
            stale.forEach(map::remove)
        }
        p.edit().putString("refs", map.toString()).apply()
    }

    fun eventForRef(ctx: Context, ref: String?): Event? {
        if (ref.isNullOrBlank()) return null
        // A missing ref, missing preference or unparsable JSON all give 0, which means no event.
        val id = runCatching {
            JSONObject(refs(ctx).getString("refs", "{}")!!).optLong(ref, 0)
        }.getOrDefault(0L)
        return if (id == 0L) null else Repo.event(id)
    }

    /** An occurrence's absolute start/end (ms). Timed reminders are shared as an instant; the
     *  rest as a span. */
    fun occurrenceMs(e: Event, epochDay: Long): Pair<Long, Long> {
        // e.length counts the days after the first, so last is the occurrence's final day.
        val last = epochDay + e.length
        return when {
            // A reminder's start equals its end; an all-day span ends at the midnight after its
            // last day, which is exclusive; a timed span ends at eMin on its last day.
            e.isReminder -> atMs(epochDay, e.sMin).let { Pair(it, it) }
            e.allDay -> Pair(dayStartMs(epochDay), dayStartMs(last + 1))
            else -> Pair(atMs(epochDay, e.sMin), atMs(last, e.eMin))
        }
    }

    // ---- Event egress into another app's event composer --------------------------------------
    //   extras: title · start/end (ms) · allDay · location · note · source · remind ·
    //           ref "cobalt:event:<id>"
    /** Intent for opening [e] in [pkg]'s event composer, pre-filled. */
    fun sendEventIntent(ctx: Context, e: Event, epochDay: Long, pkg: String): Intent {
        val (startMs, endMs) = occurrenceMs(e, epochDay)
        return Intent(ACTION_SEND_EVENT).setPackage(pkg)
            .putExtra("title", e.title)
            .putExtra("start", startMs)
            .putExtra("end", endMs.takeIf { !e.isReminder } ?: startMs)
            .putExtra("allDay", e.allDay)
            .putExtra("location", e.location)
            .putExtra("note", e.note)
            .putExtra("source", "Cobalt")
            .putExtra("remind", e.remind.firstOrNull() ?: -1)
            .putExtra("ref", "cobalt:event:${e.id}")
    }

    /** Plain-text rendering for the ordinary Share-Sheet. */
    fun plainText(e: Event, epochDay: Long): String {
        val occ = occurrenceMs(e, epochDay)
        val startMs = occ.first
        val endMs = occ.second
        val date = java.time.format.DateTimeFormatter.ofLocalizedDate(java.time.format.FormatStyle.FULL)
        val time = java.time.format.DateTimeFormatter.ofLocalizedTime(java.time.format.FormatStyle.SHORT)
        val s = local(startMs)
        val whenText = when {
            // The exclusive all-day end has 1 ms removed so that the last day shown is the event's
            // real final day.
            e.allDay && e.length == 0L -> s.format(date)
            e.allDay -> "${s.format(date)} – ${local(endMs - 1).format(date)}"
            e.isReminder -> "${s.format(date)}, ${s.format(time)}"
            else -> "${s.format(date)}, ${s.format(time)} – ${local(endMs).format(time)}"
        }
        return buildString {
            // A blank title is shown as "Event".
            append(e.title.ifBlank { "Event" }).append('\n')
            append(whenText)
            if (e.location.isNotBlank()) append("\n📍 ").append(e.location)
            if (e.note.isNotBlank()) append("\n\n").append(e.note)
        }
    }

    /** Send one event to [toPkg]'s composer; with [toPkg] null (or when that app can't be reached) a
     *  plain-text chooser is the fallback, so the action never dead-ends. */
    fun sendEvent(ctx: Context, e: Event, epochDay: Long, toPkg: String?) {
        // Only a failed resolution or a permission denial falls through to the plain-text chooser;
        // any other exception propagates.
        if (toPkg != null) try {
            ctx.startActivity(sendEventIntent(ctx, e, epochDay, toPkg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        } catch (_: ActivityNotFoundException) {
        } catch (_: SecurityException) {
        }
        val text = plainText(e, epochDay)
        ctx.startActivity(Intent.createChooser(
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
            "Share event").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** A share destination: app package and display label. */
    data class Target(val pkg: String, val label: String)

    /**
     * Only Sonar and Ripple are checked, so Tide receives change broadcasts but is never offered
     * as a share target.
     */
    fun shareTargets(ctx: Context): List<Target> = buildList {
        for ((pkg, label) in listOf(
            // show a target only when that app declares the action, so Cobalt never offers a
            // share path that resolves to nothing on the device
            PKG_SONAR to "Sonar", PKG_RIPPLE to "Ripple")) {
            // Any failure during the lookup counts as not resolving, which hides that target.
            val resolves = runCatching {
                ctx.packageManager.resolveActivity(
                    Intent(ACTION_SEND_EVENT).setPackage(pkg), 0) != null
            }.getOrDefault(false)
            if (resolves) add(Target(pkg, label))
        }
    }

}
