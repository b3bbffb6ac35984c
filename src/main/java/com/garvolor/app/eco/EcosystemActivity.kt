/*
 * Receives automation intents from other apps and turns each one into either a jump into
 * MainActivity or a confirmation sheet. onCreate routes by action. OPEN builds a destination
 * string in open() and finishes at once. ADD_EVENT is validated before any UI. Every other action
 * renders a Compose sheet whose save callback records savedId. Each sheet's dismissal goes through
 * done(), which reads savedId to choose RESULT_OK or RESULT_CANCELED, so a save must happen before
 * dismissal for the caller to see success; sourceLabel supplies the caller name shown in each
 * banner.
 */
package com.garvolor.app.eco

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.garvolor.app.MainActivity
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Task
import com.garvolor.app.ui.screens.EventSheet
import com.garvolor.app.ui.screens.TaskSheet
import com.garvolor.app.ui.theme.CobaltTheme

/**
 * One small screen for the shared automation actions: OPEN hands a reference to the app, while
 * ADD_TASK, ADD_EVENT and START_FOCUS show a sheet that asks before anything is stored or started.
 */
class EcosystemActivity : ComponentActivity() {

    /** Id of the row this screen actually saved (0 = nothing saved → RESULT_CANCELED). */
    private var savedId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Repo is initialised before any branch, including OPEN, because the focus branch reads
        // and drives Repo state.
        Repo.init(this)
        // A missing intent ends the screen without setting any result.
        val intent = intent ?: run { finish(); return }

        if (intent.action == "com.garvolor.app.action.OPEN") { // a reference from another app: hand it to the app
            open(intent)
            finish()
            return
        }

        // Fail closed before any UI on malformed event fields.
        if (intent.action == "com.garvolor.app.action.ADD_EVENT" && Ecosystem.eventFrom(intent) == null) {
            // done(false) sets RESULT_CANCELED and finishes, so the caller gets a cancellation
            // rather than an empty screen.
            done(false)
            return
        }

        enableEdgeToEdge()
        val from = sourceLabel(intent)
        val banner = from?.let { "From $it" }
        setContent {
            CobaltTheme {
                when (intent.action) {
                    "com.garvolor.app.action.ADD_TASK" -> {
                        // The extras prefill the editor; its Save is the only step that stores anything.
                        val title = intent.getStringExtra("title").orEmpty()
                            .trim().take(200)
                        // Zero or a negative value means no due date, which leaves both dueDay and
                        // dueMin null.
                        val due = intent.getLongExtra("due", 0).takeIf { it > 0 }
                        val dayMin = due?.let { Ecosystem.local(it) }
                        // dueMin drops midnight: a due time of 00:00 gives 0, which becomes null,
                        // so the task keeps a due day with no time; 09:30 gives 570.
                        val draft = Task(
                            id = 0L,
                            title = title,
                            note = intent.getStringExtra("note").orEmpty().trim()
                                .take(4000),
                            priority = intent.getIntExtra("priority", 1).coerceIn(0, 2),
                            dueDay = dayMin?.toLocalDate()?.toEpochDay(),
                            dueMin = dayMin?.let { it.hour * 60 + it.minute }?.takeIf { it != 0 }
                        )
                        // onSave receives the stored row's id; while savedId stays 0, dismissing
                        // the sheet reports cancellation.
                        TaskSheet(draft, source = banner,
                            onSave = { this.savedId = it },
                            onDismiss = { done(savedId != 0L, "Added to Cobalt") })
                    }
                    "com.garvolor.app.action.ADD_EVENT" -> {
                        // This is non-null here because the same call returned non-null in the
                        // pre-UI check above, which relies on eventFrom giving the same answer for
                        // the same intent.
                        val bridge = Ecosystem.eventFrom(intent)!!
                        val ref = intent.getStringExtra("ref")
                        // A ref already seen opens that row for review; the intent's fields replace
                        // its own, but a blank note or location keeps the stored value.
                        val existing = Ecosystem.eventForRef(this, ref)
                        // Merge example: with a stored note "call first" and a blank note in the
                        // intent, the note stays "call first", while title, times and the all-day
                        // flag always come from the intent.
                        val candidate = if (existing == null) bridge else existing.copy(
                            title = bridge.title,
                            note = bridge.note.ifBlank { existing.note },
                            start = bridge.start,
                            end = bridge.end,
                            allDay = bridge.allDay,
                            sMin = bridge.sMin,
                            eMin = bridge.eMin,
                            location = bridge.location.ifBlank { existing.location })
                        // With a known ref and source "Mail", the banner reads "Already in Cobalt
                        // · from Mail. Saving updates it."; without a source the " · from" part is
                        // left out.
                        val eventBanner = if (existing == null) banner else
                            "Already in Cobalt" + from?.let { " · from $it" }.orEmpty() +
                                ". Saving updates it."
                        // The ref is remembered only on save, so a later intent carrying the same
                        // ref finds this row and opens it for review. The sheet stores the event
                        // and hands back the stored row, so its id is used.
                        EventSheet(candidate, candidate.start, null, null,
                            heading = eventBanner,
                            onSaved = { saved ->
                                Ecosystem.rememberRef(this, ref, saved.id)
                                this.savedId = saved.id
                            },
                            onDismiss = {
                                done(savedId != 0L, if (existing != null) "Updated in Cobalt" else "Added to Cobalt")
                            })
                    }
                    "com.garvolor.app.action.START_FOCUS" -> {
                        // Clamped into the app's own focus range.
                        val minutes = intent.getIntExtra("minutes", 25).coerceIn(1, 180)
                        // A running or paused session is reset before the new length is applied,
                        // so Start always begins a fresh session of the requested minutes; savedId
                        // 1 is only a marker, so the result's "id" extra is 1, not a row id.
                        FocusConfirm(minutes, banner = banner,
                            onStart = {
                                if (Repo.focus.value.running || Repo.focus.value.paused) Repo.resetFocus()
                                Repo.setFocusLength(it)
                                Repo.startFocus()
                                this.savedId = 1 // a focus session started (RESULT_OK below)
                                startActivity(
                                    Intent(this, MainActivity::class.java).putExtra("dest", "focus")
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                )
                            },
                            onDismiss = { done(savedId != 0L) })
                    }
                    else -> done(false)
                }
            }
        }
    }

    /** Lands in the app at the place named by the extras. A malformed reference still opens the
     *  app — never a dead end. */
    private fun open(intent: Intent) {
        val refId = intent.getLongExtra("id", 0)
        val atMin = intent.getLongExtra("start", 0).takeIf { it > 0 }
        val day = atMin?.let { Ecosystem.local(it) }?.toLocalDate()?.toEpochDay()
        // Examples: what="event" with id 42 and a start gives "event:42:<epochDay>"; with no start
        // it gives "event:42:" with an empty day; an unknown or missing "what" lands on "home".
        val dest = when (intent.getStringExtra("what")) {
            "task" -> if (refId != 0L) "task:$refId" else "tasks"
            "event" -> if (refId != 0L) "event:$refId:${day ?: ""}" else "calendar"
            "focus" -> "focus"
            "tasks" -> "tasks"
            "calendar" -> day?.let { "calendar:$it" } ?: "calendar"
            else -> "home"
        }
        startActivity(
            Intent(this, MainActivity::class.java).putExtra("dest", dest)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        // OPEN always reports RESULT_OK with no extras, even when the reference fell back to a
        // general screen.
        setResult(RESULT_OK)
    }

    /** The caller's name: the "source" extra if given, else the label of the referring app. */
    private fun sourceLabel(intent: Intent): String? {
        // An explicit, non-blank "source" extra wins and is cut to 40 characters; the app-label
        // fallback is not shortened.
        intent.getStringExtra("source")?.trim()?.takeIf { it.isNotEmpty() }?.let { return it.take(40) }
        return runCatching {
            // The referrer host counts only for android-app URIs; otherwise callingPackage is
            // used, which is null unless the caller started this screen for a result.
            val host = referrer?.takeIf { it.scheme == "android-app" }?.host ?: callingPackage
            // The app's own package yields no label, so the banner is omitted; any lookup failure,
            // such as an unknown package, becomes null through runCatching.
            host?.takeIf { it != packageName }?.let {
                packageManager.getApplicationLabel(packageManager.getApplicationInfo(it, 0)).toString()
            }
        }.getOrNull()
    }

    /** Every writer in this file finishes through HERE: RESULT_OK with the saved id when [ok]
     *  (plus an optional toast), otherwise RESULT_CANCELED. */
    private fun done(ok: Boolean, message: String? = null) {
        if (ok) {
            // savedId is the saved task or event row id, or 1 after a focus session started.
            setResult(RESULT_OK, Intent().putExtra("id", savedId))
            if (message != null) Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
        // Overriding the transition right after finish makes the screen fade out instead of using
        // the default exit animation.
        @Suppress("DEPRECATION")
        overridePendingTransition(0, android.R.anim.fade_out)
    }
}
