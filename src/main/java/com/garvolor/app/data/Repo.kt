/*
 * Repo is the app-wide store for tasks, alarms, events, habits, notes, the focus timer and
 * settings, each held in a private MutableStateFlow and exposed as a read-only StateFlow. init
 * must run once before anything else, because it sets the lateinit prefs and context, loads every
 * collection and seeds demo data on first run. A mutation replaces the flow's value first, then a
 * save helper writes the whole collection as JSON and calls afterDataChange to refresh widgets,
 * reminders and the ecosystem. For syncable data it also bumps rev and fires onLocalChange.
 * Deletions leave tombstones keyed by a type prefix plus id, which sync reads through tombstones()
 * and replaces through applySynced.
 */
package com.garvolor.app.data

import android.content.Context
import android.content.SharedPreferences
import com.garvolor.app.alarm.AlarmScheduler
import com.garvolor.app.alarm.Reminders
import com.garvolor.app.eco.Ecosystem
import com.garvolor.app.ui.theme.ColorSource
import com.garvolor.app.ui.theme.GlassStrength
import com.garvolor.app.ui.theme.PaletteStyle
import com.garvolor.app.ui.theme.ThemeConfig
import com.garvolor.app.ui.theme.ThemeMode
import com.garvolor.app.widget.Widgets
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.time.LocalDate
import java.time.ZonedDateTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Single source of truth. Everything is stored in SharedPreferences as JSON.
 */
object Repo {
    /**
     * Both are assigned only in init, so any call that touches prefs or app before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences
    private lateinit var app: Context

    /**
     * Each backing flow is written only through this object, and the public val beside it is its
     * read-only view; every write assigns a new list, so collectors always receive a fresh value.
     */
    private val _tasks = MutableStateFlow<List<Task>>(emptyList())
    val tasks = _tasks.asStateFlow()

    private val _alarms = MutableStateFlow<List<Alarm>>(emptyList())
    val alarms = _alarms.asStateFlow()

    private val _focus = MutableStateFlow(FocusState())
    val focus = _focus.asStateFlow()

    private val _settings = MutableStateFlow(Settings())
    val settings = _settings.asStateFlow()

    private val _events = MutableStateFlow<List<Event>>(emptyList())
    val events = _events.asStateFlow()

    private val _habits = MutableStateFlow<List<Habit>>(emptyList())
    val habits = _habits.asStateFlow()

    private val _notes = MutableStateFlow<List<Note>>(emptyList())
    val notes = _notes.asStateFlow()

    // Persisted tombstones of deleted items ("t:id", "e:id", "h:id", "n:id" → deletedAt). Pruned > 90d.
    private val tombs = HashMap<String, Long>()

    /** Completed focus sessions per day for the last ~120 days: dayEpochDay → (sessions, minutes).
     *  Stored locally only. */
    private val _focusLog = MutableStateFlow<Map<Long, Pair<Int, Int>>>(emptyMap())
    val focusLog = _focusLog.asStateFlow()

    /**
     * Adds one session and its minutes to the bucket for day, drops days older than 120 before
     * writing, and persists the whole map under "f_log" as day-string to [sessions, minutes]; e.g.
     * logging 25 minutes on a day holding (2, 50) stores (3, 75).
     */
    private fun logFocus(day: Long, minutes: Int) {
        // Keys below this epoch day are filtered out on every write, so the log only ever keeps
        // roughly the last 120 days plus any later ones.
        val keep = LocalDate.now().toEpochDay() - 120
        val next = (_focusLog.value.filterKeys { it >= keep }).toMutableMap()
        val (s, m) = next[day] ?: (0 to 0)
        next[day] = (s + 1) to (m + minutes)
        _focusLog.value = next
        prefs.edit().putString("f_log", JSONObject().apply {
            next.forEach { (k, v) -> put(k.toString(), org.json.JSONArray(listOf(v.first, v.second))) }
        }.toString()).apply()
    }

    /** A time-based id with random jitter, always greater than [floor]. */
    private fun newId(floor: Long): Long =
        maxOf(System.currentTimeMillis() * 1000 + Random.nextInt(1000), floor + 1)

    /**
     * Pairs each enabled alarm with its next trigger time and returns the earliest pair; an empty
     * list or one with no enabled alarm gives null.
     */
    fun nextAlarm(list: List<Alarm> = _alarms.value): Pair<Alarm, ZonedDateTime>? =
        list.filter { it.enabled }.map { it to it.nextTrigger() }.minByOrNull { it.second }

    /**
     * Synchronized together with the isInitialized check makes init idempotent: a second or
     * concurrent caller waits, then returns without reloading.
     */
    @Synchronized
    fun init(ctx: Context) {
        if (::prefs.isInitialized) return
        // Keeps the application context rather than the caller's, since this object lives as long
        // as the process.
        app = ctx.applicationContext
        prefs = app.getSharedPreferences("cobalt", Context.MODE_PRIVATE)
        // load runs before the seeded check so that seed, when it runs, overwrites the freshly
        // loaded empty flows.
        load()
        if (!prefs.getBoolean("seeded", false)) seed()
    }

    // ---- Persistence ----

    private fun load() {
        // A missing key or unparsable JSON yields an empty list; tasks and alarms parse
        // all-or-nothing, so one bad entry makes the whole runCatching fail and the list empty.
        _tasks.value = prefs.getString("tasks", null)?.let { s ->
            runCatching { JSONArray(s).let { a -> List(a.length()) { Task.fromJson(a.getJSONObject(it)) } } }.getOrNull()
        } ?: emptyList()

        _alarms.value = prefs.getString("alarms", null)?.let { s ->
            runCatching { JSONArray(s).let { a -> List(a.length()) { Alarm.fromJson(a.getJSONObject(it)) } } }.getOrNull()
        } ?: emptyList()

        // Parse each event independently so one malformed entry doesn't wipe all events.
        _events.value = prefs.getString("events", null)?.let { s ->
            runCatching { JSONArray(s).let { a -> List(a.length()) { i -> runCatching { Event.fromJson(a.getJSONObject(i)) }.getOrNull() }.filterNotNull() } }.getOrNull()
        } ?: emptyList()

        // Habits and notes, like events, wrap each entry in its own runCatching and drop only the
        // entries that fail.
        _habits.value = prefs.getString("habits", null)?.let { s ->
            runCatching { JSONArray(s).let { a -> List(a.length()) { i -> runCatching { Habit.fromJson(a.getJSONObject(i)) }.getOrNull() }.filterNotNull() } }.getOrNull()
        } ?: emptyList()

        _notes.value = prefs.getString("notes", null)?.let { s ->
            runCatching { JSONArray(s).let { a -> List(a.length()) { i -> runCatching { Note.fromJson(a.getJSONObject(i)) }.getOrNull() }.filterNotNull() } }.getOrNull()
        } ?: emptyList()

        // Loaded from "f_log"; see loadFocusLog for how bad data is handled.
        _focusLog.value = loadFocusLog()

        // A malformed tombstone string is ignored; keys read before the failure stay in tombs.
        prefs.getString("tombs", null)?.let { s ->
            runCatching { val o = JSONObject(s); o.keys().forEach { tombs[it] = o.getLong(it) } }
        }

        // Restores the last persisted revision so later bumps continue from it.
        rev = prefs.getLong("rev", 0L)

        // Defaults describe an idle 25-minute timer (endAt 0, nothing paused) with today's stats
        // empty.
        _focus.value = FocusState(
            endAt = prefs.getLong("f_end", 0L),
            totalMs = prefs.getLong("f_total", 25 * 60000L),
            pausedRemaining = prefs.getLong("f_paused", 0L),
            statsDay = prefs.getLong("f_day", LocalDate.now().toEpochDay()),
            sessionsToday = prefs.getInt("f_sessions", 0),
            minutesToday = prefs.getInt("f_minutes", 0),
        )

        // Missing keys fall back to these defaults, e.g. weekStart 1 and autoStandby on.
        _settings.value = Settings(
            autoStandby = prefs.getBoolean("s_auto_standby", true),
            standbyNight = prefs.getBoolean("s_night", false),
            weekStart = prefs.getInt("s_week_start", 1),
            deviceCalendars = prefs.getBoolean("s_device_cal", false),
            theme = loadTheme(),
        )
    }

    /**
     * Keys are epoch days written as strings; any non-numeric key or short array makes runCatching
     * fail and the whole log load as empty.
     */
    private fun loadFocusLog(): Map<Long, Pair<Int, Int>> =
        prefs.getString("f_log", null)?.let { s ->
            runCatching {
                val o = JSONObject(s)
                o.keys().asSequence().associate { k ->
                    k.toLong() to (o.getJSONArray(k).getInt(0) to o.getJSONArray(k).getInt(1))
                }
            }.getOrNull()
        } ?: emptyMap()

    /**
     * Builds the theme from its keys, mapping stored enum names back with firstOrNull so an
     * unknown name falls back to the default value.
     */
    private fun loadTheme(): ThemeConfig {
        val hadSource = prefs.getString("t_source", null)
        val hadSeed = prefs.getInt("t_seed", 0xFF1F5BFF.toInt())
        // A missing version counts as 1, so installs that never stored one are candidates for
        // migration.
        val v = prefs.getInt("t_v", 1)
        // One-time migration to theme version 2: an unset or default Classic source moves to Seed.
        val migrate = v < 2 && (hadSource == null || (hadSource == ColorSource.Classic.name && hadSeed == 0xFF1F5BFF.toInt()))
        // Example: t_v 1 with t_source Classic and the old default seed gives source Seed with the
        // new seed, while Classic with any other seed is kept as it was.
        val theme = ThemeConfig(
            mode = prefs.getString("t_mode", null)?.let { n -> ThemeMode.values().firstOrNull { it.name == n } } ?: ThemeMode.System,
            source = if (migrate) ColorSource.Seed else hadSource?.let { n -> ColorSource.values().firstOrNull { it.name == n } } ?: ColorSource.Classic,
            seed = if (migrate) 0xFF1E88A8.toInt() else hadSeed,
            style = prefs.getString("t_style", null)?.let { n -> PaletteStyle.values().firstOrNull { it.name == n } } ?: PaletteStyle.TonalSpot,
            contrast = prefs.getFloat("t_contrast", 0f),
            glass = prefs.getBoolean("g_on", false),
            glassStrength = prefs.getString("g_strength", null)?.let { n -> GlassStrength.values().firstOrNull { it.name == n } } ?: GlassStrength.Standard,
            glassTint = prefs.getBoolean("g_tint", true),
        )
        // Whenever the stored version is below 2 it is raised to 2, so the migration runs at most
        // once; the migrated source and seed are written along with it.
        if (!v.let { it >= 2 }) prefs.edit().putInt("t_v", 2).also { e ->
            if (migrate) e.putString("t_source", theme.source.name).putInt("t_seed", theme.seed)
        }.apply()
        return theme
    }

    /**
     * Writes every focus field in one edit and refreshes widgets; it never bumps rev, so focus
     * state is not sync-visible.
     */
    private fun saveFocus() {
        _focus.value.apply {
            prefs.edit()
                .putLong("f_end", endAt).putLong("f_total", totalMs).putLong("f_paused", pausedRemaining)
                .putLong("f_day", statsDay).putInt("f_sessions", sessionsToday).putInt("f_minutes", minutesToday)
                .apply()
        }
        Widgets.refresh(app)
    }

    /**
     * The save helpers serialize whatever the flow holds now, so each caller updates the flow
     * before calling them.
     */
    private fun saveTasks() {
        prefs.edit().putString("tasks", JSONArray(_tasks.value.map { it.toJson() }).toString()).apply()
        afterDataChange(syncable = true)
    }
    private fun saveEvents() {
        prefs.edit().putString("events", JSONArray(_events.value.map { it.toJson() }).toString()).apply()
        afterDataChange(syncable = true)
    }
    /**
     * Alarms are local only: saving them refreshes widgets but does not bump rev, reschedule
     * reminders or notify the ecosystem.
     */
    private fun saveAlarms() {
        prefs.edit().putString("alarms", JSONArray(_alarms.value.map { it.toJson() }).toString()).apply()
        Widgets.refresh(app)
    }
    private fun saveHabits() {
        prefs.edit().putString("habits", JSONArray(_habits.value.map { it.toJson() }).toString()).apply()
        afterDataChange(syncable = true)
    }
    private fun saveNotes() {
        prefs.edit().putString("notes", JSONArray(_notes.value.map { it.toJson() }).toString()).apply()
        afterDataChange(syncable = true)
    }
    /** Refreshes dependents after a data change. `syncable` also bumps [rev] and fires [onLocalChange]. */
    private fun afterDataChange(syncable: Boolean) {
        // The dependents are refreshed on every change; the revision steps only for syncable ones.
        Ecosystem.changed(app)
        Widgets.refresh(app)
        Reminders.reschedule(app)
        if (syncable) {
            // Each save call adds exactly one, so an operation that saves several collections,
            // such as importJson, raises rev several times.
            rev += 1
            prefs.edit().putLong("rev", rev).apply()
            onLocalChange?.invoke()
        }
    }
    /**
     * Writes all settings and theme keys together and stamps t_v as 2, so a later loadTheme never
     * migrates values the user chose.
     */
    private fun saveSettings() {
        _settings.value.apply {
            prefs.edit().putBoolean("s_auto_standby", autoStandby).putBoolean("s_night", standbyNight)
                .putInt("s_week_start", weekStart).putBoolean("s_device_cal", deviceCalendars)
                .putString("t_mode", theme.mode.name)
                .putString("t_source", theme.source.name).putInt("t_seed", theme.seed)
                .putString("t_style", theme.style.name).putFloat("t_contrast", theme.contrast)
                .putBoolean("g_on", theme.glass).putString("g_strength", theme.glassStrength.name)
                .putBoolean("g_tint", theme.glassTint).putInt("t_v", 2)
                .apply()
        }
    }

    // ---- Sync hooks ----

    private fun now() = System.currentTimeMillis()

    /** Monotonic local revision, bumped and persisted on every sync-visible change. */
    @Volatile
    var rev: Long = 0
        private set

    /** Fired after a sync-visible local mutation. */
    var onLocalChange: (() -> Unit)? = null

    /** Deleted-element tombstones `key → deletedAt`; keys are `t:`, `e:`, `h:` or `n:` plus the id. */
    @Synchronized fun tombstones(): Map<String, Long> = HashMap(tombs)

    /**
     * Records the deletion time; deleting the same key again overwrites the earlier time.
     */
    @Synchronized private fun tomb(key: String) {
        tombs[key] = now()
        saveTombs()
    }

    /**
     * Persists only when a tombstone was actually present, so restoring or saving a never-deleted
     * item writes nothing here.
     */
    @Synchronized private fun untomb(key: String) {
        if (tombs.remove(key) != null) saveTombs()
    }

    /**
     * Prunes entries older than 90 days (90 × 86,400,000 = 7,776,000,000 ms) before writing; in
     * the shown code it is always called while this object's lock is held.
     */
    private fun saveTombs() {
        val cutoff = now() - 90L * 86_400_000L
        tombs.values.removeAll { it < cutoff }
        // Each key is written with its Long deletion time, the same shape that load parses back.
        prefs.edit().putString("tombs", JSONObject(tombs as Map<*, *>).toString()).apply()
    }

    /** Atomically apply a merged dataset; it is not reported as a local change. */
    @Synchronized
    fun applySynced(
        tasks: List<Task>, events: List<Event>, habits: List<Habit>, notes: List<Note>,
        tombstones: Map<String, Long>,
    ) {
        // The incoming tombstones replace the local set outright rather than merging with it.
        tombs.clear(); tombs.putAll(tombstones)
        _tasks.value = tasks; _events.value = events; _habits.value = habits; _notes.value = notes
        // All four lists and the tombstones go into one editor, so they are committed together.
        prefs.edit()
            .putString("habits", JSONArray(habits.map { it.toJson() }).toString())
            .putString("notes", JSONArray(notes.map { it.toJson() }).toString())
            .putString("tasks", JSONArray(tasks.map { it.toJson() }).toString())
            .putString("events", JSONArray(events.map { it.toJson() }).toString())
            .putString("tombs", JSONObject(tombs as Map<*, *>).toString())
            .apply()
        // syncable = false leaves rev and onLocalChange untouched, so applying a merged result is
        // not reported as a fresh local edit.
        afterDataChange(syncable = false)
    }

    /** A new task id above every existing task id. */
    private fun newTaskId(): Long = newId(_tasks.value.maxOfOrNull { it.id } ?: 0L)

    /**
     * Demo task ids are consecutive milliseconds, while the event id uses the
     * millisecond-times-1000 scale that newId produces.
     */
    private fun seed() {
        val today = LocalDate.now().toEpochDay()
        val ms = System.currentTimeMillis()
        val demo = listOf(
            Task(ms, "Welcome to Cobalt 👋", "Tap the circle to complete a task", 1, today),
            Task(ms + 1, "Swipe a task sideways to delete it", "", 0, today),
            Task(ms + 2, "Add a Cobalt widget to your home screen", "Long-press your home screen → Widgets → Cobalt", 2, today + 1),
            Task(ms + 3, "Try StandBy: charge your phone sideways", "Or open it from the Home tab", 1, null),
            Task(ms + 4, "Drink a glass of water 💧", "Repeating task — it comes back every day", 0, today, repeat = Repeat.Daily),
        )
        // The demo alarm uses id 1, so newAlarmId continues from 2.
        val alarm = Alarm(1, 7, 0, "Wake up", setOf(1, 2, 3, 4, 5), false)
        val demoEvents = listOf(
            Event(
                ms * 1_000 + 7, "Plan the week 🗓️",
                "Open the Calendar tab to see month, week, day and agenda views",
                start = today + 1, sMin = 1080, eMin = 1110, color = 1,
            ),
        )
        _tasks.value = demo
        _alarms.value = listOf(alarm)
        _events.value = demoEvents
        // Events are written directly rather than through saveEvents, and the seeded flag is
        // stored before the task and alarm saves; only saveTasks bumps rev here.
        prefs.edit().putString("events", JSONArray(demoEvents.map { it.toJson() }).toString()).apply()
        prefs.edit().putBoolean("seeded", true).apply()
        saveTasks()
        saveAlarms()
    }

    // ---- Tasks ----

    fun todayProgress(list: List<Task> = _tasks.value): Pair<Int, Int> {
        // Counts tasks done today plus tasks still open; tasks completed on an earlier day count
        // in neither, e.g. 2 done today, 1 done yesterday and 3 open gives (2, 5).
        val done = list.count { it.doneToday() }
        return done to (done + list.count { !it.done })
    }

    fun addTask(
        title: String, note: String = "", priority: Int = 1, due: Long? = null, repeat: Repeat = Repeat.None,
        repeatDays: Set<Int> = emptySet(), due2: Int? = null, tags: List<String> = emptyList(),
        subs: List<Sub> = emptyList(), project: String = "",
    ): Task {
        // A repeating task with no due day starts today, and due2 is kept only when there is a due
        // day to attach it to.
        val d = due ?: if (repeat != Repeat.None) LocalDate.now().toEpochDay() else null
        val t = Task(
            newTaskId(), title.trim(), note.trim(), priority = priority, dueDay = d,
            repeat = repeat, repeatDays = repeatDays, dueMin = if (d != null) due2 else null, tags = tags,
            subs = subs, project = project.trim(),
        )
        // The new task is appended, and its id is above every existing task id because of
        // newTaskId.
        _tasks.update { it + t }
        saveTasks()
        return t
    }

    /** Returns the id of the stored done copy when a repeating task is completed, null otherwise. */
    fun toggleTask(taskId: Long): Long? {
        // An unknown id changes nothing and returns null.
        val t = _tasks.value.firstOrNull { it.id == taskId } ?: return null
        // Completing a repeating task keeps a done copy and moves the task itself to its next due day.
        if (!t.done && t.repeats) {
            // The done copy gets a fresh id and no repeat rule, so it stays a one-off record; the
            // original keeps its id, moves to nextDue and has its subtasks unchecked for the next
            // round.
            val completion = t.copy(id = newTaskId(), done = true, createdAt = now(), doneAt = now(), repeat = Repeat.None, repeatDays = emptySet(), updatedAt = now())
            val advanced = t.copy(dueDay = t.nextDue(), subs = t.subs.map { it.copy(done = false) }, updatedAt = now())
            // The advanced task keeps its place in the list, and the completion copy is appended
            // at the end.
            _tasks.update { list -> (list.map { if (it.id == taskId) advanced else it }) + completion }
            saveTasks()
            return completion.id
        }
        // Non-repeating or already-done tasks simply flip their done flag, setting doneAt on
        // completion and clearing it on undo.
        _tasks.update { list -> list.map { if (it.id == taskId) {
            if (it.done) it.copy(done = false, doneAt = null, updatedAt = now())
            else it.copy(done = true, doneAt = now(), updatedAt = now())
        } else it } }
        saveTasks()
        return null
    }

    /**
     * An unknown id writes no tombstone but still calls saveTasks, and returns null.
     */
    fun deleteTask(id: Long): Task? {
        val removed = _tasks.value.firstOrNull { it.id == id }
        _tasks.update { list -> list.filterNot { it.id == id } }
        if (removed != null) tomb("t:$id")
        saveTasks()
        return removed
    }

    /**
     * When the id is already present the list is left as is, but the tombstone is still removed
     * and the tasks are saved.
     */
    fun restoreTask(task: Task) {
        _tasks.update { list ->
            if (list.any { it.id == task.id }) list else list + task.copy(updatedAt = now())
        }
        untomb("t:${task.id}")
        saveTasks()
    }

    /**
     * Goes through updateTask, so the moved task also gets a new updatedAt; an unknown id does
     * nothing.
     */
    fun moveTask(id: Long, day: Long) {
        task(id)?.let { updateTask(it.copy(dueDay = day)) }
    }

    /**
     * Every removed task gets its own tombstone, and each tomb call writes the tombstones once.
     */
    fun clearCompleted() {
        val doomed = _tasks.value.filter { it.done }
        _tasks.update { list -> list.filterNot { it.done } }
        doomed.forEach { tomb("t:${it.id}") }
        saveTasks()
    }

    fun task(id: Long) = _tasks.value.firstOrNull { it.id == id }

    /**
     * Replaces the task by id and stamps updatedAt; an unknown id leaves the list unchanged but
     * still saves.
     */
    fun updateTask(task: Task) {
        _tasks.update { list -> list.map { if (it.id == task.id) task.copy(updatedAt = now()) else it } }
        saveTasks()
    }

    // ---- Events ----

    fun event(id: Long) = _events.value.firstOrNull { it.id == id }

    /**
     * Id 0 marks a new event and gets an id above the current maximum. Clamping end means a start
     * of 100 with an end of 98 is stored with end 100.
     */
    fun saveEvent(e: Event): Event {
        val id = if (e.id == 0L) newId(_events.value.maxOfOrNull { it.id } ?: 0L) else e.id
        // Trim the text fields, keep end on or after start and stamp updatedAt.
        val t = e.copy(
            id = id, title = e.title.trim(), note = e.note.trim(), location = e.location.trim(),
            end = maxOf(e.end, e.start), updatedAt = now(),
        )
        _events.update { list ->
            if (list.any { it.id == t.id }) list.map { if (it.id == t.id) t else it } else list + t
        }
        // Any event saved here loses its tombstone, so an edit after deletion brings it back.
        untomb("e:${t.id}") // saved under this id again: it is alive
        saveEvents()
        return t
    }

    /**
     * An unknown id returns null before anything is written.
     */
    fun deleteEvent(id: Long): Event? {
        val removed = event(id) ?: return null
        _events.update { list -> list.filterNot { it.id == id } }
        tomb("e:$id")
        saveEvents()
        return removed
    }

    /**
     * Same rules as restoreTask: an existing id is kept unchanged, but it is still untombed and
     * saved.
     */
    fun restoreEvent(e: Event) {
        _events.update { list ->
            if (list.any { it.id == e.id }) list else list + e.copy(updatedAt = now())
        }
        untomb("e:${e.id}")
        saveEvents()
    }

    /** Adds [day] to the event's skipped days. */
    fun skipOccurrence(parentId: Long, day: Long) {
        // Goes through saveEvent, so the parent is trimmed, stamped and untombed as well; an
        // unknown id does nothing.
        event(parentId)?.let { saveEvent(it.copy(skip = it.skip + day)) }
    }

    /** Ends a repeating series just before [occurrenceDay]; deletes it if that day is on or before its start. */
    fun endSeriesBefore(parentId: Long, occurrenceDay: Long) {
        val p = event(parentId) ?: return
        // Example: a series starting on day 100 is deleted for an occurrence on day 100, and for
        // day 105 its until becomes 104.
        if (occurrenceDay <= p.start) { deleteEvent(parentId); return }
        saveEvent(p.copy(until = occurrenceDay - 1))
    }

    // ---- Habits ----

    fun habit(id: Long) = _habits.value.firstOrNull { it.id == id }

    /**
     * Same id and upsert rules as saveEvent; only the name is trimmed.
     */
    fun saveHabit(h: Habit): Habit {
        val id = if (h.id == 0L) newId(_habits.value.maxOfOrNull { it.id } ?: 0L) else h.id
        val t = h.copy(id = id, name = h.name.trim(), updatedAt = now())
        _habits.update { list ->
            if (list.any { it.id == t.id }) list.map { if (it.id == t.id) t else it } else list + t
        }
        untomb("h:${t.id}")
        saveHabits()
        return t
    }

    /** Toggle [day] (epoch-day) in the habit's done set. */
    fun toggleHabit(id: Long, day: Long = LocalDate.now().toEpochDay()) {
        val h = habit(id) ?: return
        // Example: if day 19000 is in done it is removed, otherwise it is added; either way the
        // habit goes through saveHabit.
        saveHabit(h.copy(done = if (day in h.done) h.done - day else h.done + day))
    }

    /**
     * Unknown ids return null without saving; a removed habit gets the "h:" tombstone.
     */
    fun deleteHabit(id: Long): Habit? {
        val h = habit(id) ?: return null
        _habits.update { list -> list.filterNot { it.id == id } }
        tomb("h:$id")
        saveHabits()
        return h
    }

    fun restoreHabit(h: Habit) {
        _habits.update { list ->
            if (list.any { it.id == h.id }) list else list + h.copy(updatedAt = now())
        }
        untomb("h:${h.id}")
        saveHabits()
    }

    // ---- Notes ----

    fun note(id: Long) = _notes.value.firstOrNull { it.id == id }

    /**
     * Checklist items with blank text are dropped on every save.
     */
    fun saveNote(n: Note): Note {
        val id = if (n.id == 0L) newId(_notes.value.maxOfOrNull { it.id } ?: 0L) else n.id
        val t = n.copy(
            id = id,
            items = n.items.filter { it.text.isNotBlank() },
            updatedAt = now(),
        )
        // Upsert by id: an existing note is replaced in place, a new one is appended.
        _notes.update { list -> if (list.any { it.id == t.id }) list.map { if (it.id == t.id) t else it } else list + t }
        untomb("n:${t.id}")
        saveNotes()
        return t
    }

    fun deleteNote(id: Long): Note? {
        val n = note(id) ?: return null
        _notes.update { list -> list.filterNot { it.id == id } }
        tomb("n:$id")
        saveNotes()
        return n
    }

    fun restoreNote(n: Note) {
        _notes.update { list ->
            if (list.any { it.id == n.id }) list else list + n.copy(updatedAt = now())
        }
        untomb("n:${n.id}")
        saveNotes()
    }

    // ---- Alarms ----

    fun alarm(id: Int) = _alarms.value.firstOrNull { it.id == id }

    /**
     * One more than the highest id, or 1 when there are no alarms; with ids 1 and 3 the next is 4.
     */
    fun newAlarmId(): Int = (_alarms.value.maxOfOrNull { it.id } ?: 0) + 1

    /**
     * Upserts by id, persists, then hands the alarm to AlarmScheduler, including disabled ones.
     */
    fun saveAlarm(alarm: Alarm) {
        _alarms.update { list ->
            if (list.any { it.id == alarm.id }) list.map { if (it.id == alarm.id) alarm else it } else list + alarm
        }
        saveAlarms()
        AlarmScheduler.schedule(app, alarm)
    }

    /**
     * The scheduled alarm is cancelled even if no alarm with that id was stored.
     */
    fun deleteAlarm(id: Int) {
        _alarms.update { list -> list.filterNot { it.id == id } }
        saveAlarms()
        AlarmScheduler.cancel(app, id)
    }

    /**
     * Unknown ids are ignored.
     */
    fun setAlarmEnabled(id: Int, enabled: Boolean) {
        val a = alarm(id) ?: return
        saveAlarm(a.copy(enabled = enabled))
    }

    // ---- Settings ----

    fun setAutoStandby(enabled: Boolean) {
        _settings.update { it.copy(autoStandby = enabled) }
        saveSettings()
    }

    fun setStandbyNight(enabled: Boolean) {
        _settings.update { it.copy(standbyNight = enabled) }
        saveSettings()
    }

    /**
     * The week start and theme use refreshAll rather than refresh.
     */
    fun setWeekStart(day: Int) {
        _settings.update { it.copy(weekStart = day) }
        saveSettings()
        Widgets.refreshAll(app)
    }

    fun setDeviceCalendars(enabled: Boolean) {
        _settings.update { it.copy(deviceCalendars = enabled) }
        saveSettings()
    }

    /**
     * Ecosystem is notified only when source or seed change; mode, style, contrast or glass
     * changes just refresh widgets.
     */
    fun setTheme(t: ThemeConfig) {
        val cur = _settings.value.theme
        val colorsChanged = !(cur.source == t.source && cur.seed == t.seed)
        _settings.update { it.copy(theme = t) }
        saveSettings()
        Widgets.refreshAll(app)
        if (colorsChanged) Ecosystem.changed(app)
    }

    // ---- Focus ----

    /** Live view with the day-rollover applied (not just what's persisted). */
    fun focusStats(): FocusState = rolledFocus()

    /**
     * Applies the day rollover only to the returned copy; the stored stats keep the old day until
     * the next saveFocus.
     */
    private fun rolledFocus(): FocusState {
        val today = LocalDate.now().toEpochDay()
        val f = _focus.value
        // Stats reset at midnight — derived live so widgets / open screens reflect it too.
        return if (f.statsDay != today) f.copy(statsDay = today, sessionsToday = 0, minutesToday = 0) else f
    }

    /**
     * Resumes from pausedRemaining when paused, otherwise runs the full length; e.g. 90 s left
     * gives endAt = now + 90,000 ms, and the finish is scheduled with AlarmScheduler.
     */
    fun startFocus() {
        val f = rolledFocus()
        val total = if (f.paused) f.pausedRemaining else f.totalMs
        val endAt = System.currentTimeMillis() + total
        _focus.value = f.copy(endAt = endAt, pausedRemaining = 0L)
        saveFocus()
        AlarmScheduler.scheduleFocusEnd(app, endAt)
    }

    fun pauseFocus() {
        val f = _focus.value
        if (!f.running) return
        // Keeps at least one second of remaining time when pausing.
        _focus.value = f.copy(endAt = 0L, pausedRemaining = f.remaining().coerceAtLeast(1000L))
        saveFocus()
        AlarmScheduler.cancelFocusEnd(app)
    }

    fun resetFocus() {
        // Resetting clears the session without rolling the day or recording anything.
        _focus.update { it.copy(endAt = 0L, pausedRemaining = 0L) }
        saveFocus()
        AlarmScheduler.cancelFocusEnd(app)
    }

    fun setFocusLength(minutes: Int) {
        if (_focus.value.let { it.running || it.paused }) return // can't change mid-session
        // Multiplying by a Long keeps the millisecond total from overflowing Int.
        _focus.update { it.copy(totalMs = minutes * 60_000L) }
        saveFocus()
    }

    /** A natural finish — the only path that records stats. */
    @Synchronized
    fun completeFocus(): Boolean {
        // Synchronized, so the running check and the write that ends the session happen together
        // and one finish is counted once.
        val f = rolledFocus()
        if (!f.running) return false
        // Minutes use integer division of totalMs: a 25-minute session adds 25 and a 90-second one
        // adds 1.
        _focus.value = f.copy(endAt = 0L, pausedRemaining = 0L, sessionsToday = f.sessionsToday + 1, minutesToday = f.minutesToday + (f.totalMs / 60_000).toInt())
        saveFocus(); AlarmScheduler.cancelFocusEnd(app)
        // Logged under the rolled statsDay, which is today.
        logFocus(f.statsDay, (f.totalMs / 60_000).toInt())
        return true
    }

    // ---- Backup ----

    @Throws(JSONException::class)
    fun exportJson(): String = JSONObject().apply {
        // The header fields let importJson recognise the file; alarms are exported too even though
        // they never sync.
        put("app", "cobalt"); put("format", 1); put("exportedAt", now())
        put("tasks", JSONArray(_tasks.value.map { it.toJson() }))
        put("events", JSONArray(_events.value.map { it.toJson() }))
        put("alarms", JSONArray(_alarms.value.map { it.toJson() }))
        put("habits", JSONArray(_habits.value.map { it.toJson() }))
        put("notes", JSONArray(_notes.value.map { it.toJson() }))
    }.toString(2)

    /** Merges a backup: imported items replace existing ones with the same id and lose their tombstones.
     *  Returns the imported (tasks, events, alarms) counts. */
    @Throws(JSONException::class)
    fun importJson(text: String): Triple<Int, Int, Int> {
        // Malformed text makes JSONObject throw JSONException, and a missing or different app
        // marker makes require throw IllegalArgumentException.
        val o = JSONObject(text)
        require(o.optString("app") == "cobalt") { "That isn't a Cobalt backup" }
        // Returns null for a missing key, which callers turn into an empty list.
        fun JSONObject.arr(k: String) = optJSONArray(k)?.let { a -> List(a.length()) { a.getJSONObject(it) } }

        // Imported tasks and events are stamped with the current time as updatedAt.
        val newTasks = (o.arr("tasks") ?: emptyList()).map { Task.fromJson(it).copy(updatedAt = now()) }
        val newEvents = (o.arr("events") ?: emptyList()).map { Event.fromJson(it).copy(updatedAt = now()) }
        val rawAlarms = (o.arr("alarms") ?: emptyList()).map { Alarm.fromJson(it) }
        val newHabits = (o.arr("habits") ?: emptyList()).map { Habit.fromJson(it).copy(updatedAt = now()) }
        val newNotes = (o.arr("notes") ?: emptyList()).map { Note.fromJson(it).copy(updatedAt = now()) }

        val taskIds = newTasks.map { it.id }.toSet()
        val eventIds = newEvents.map { it.id }.toSet()
        // Local items whose id appears in the backup are dropped and replaced by the imported
        // copies, which are appended at the end.
        _tasks.update { cur -> cur.filter { it.id !in taskIds } + newTasks }
        _events.update { cur -> cur.filter { it.id !in eventIds } + newEvents }
        // Tombstones for imported ids are cleared under the lock that guards tombs.
        synchronized(this) {
            taskIds.forEach { tombs.remove("t:$it") }
            eventIds.forEach { tombs.remove("e:$it") }
            saveTombs()
        }

        val habitIds = newHabits.map { it.id }.toSet()
        val noteIds = newNotes.map { it.id }.toSet()
        _habits.update { cur -> cur.filter { it.id !in habitIds } + newHabits }
        _notes.update { cur -> cur.filter { it.id !in noteIds } + newNotes }
        synchronized(this) {
            habitIds.forEach { tombs.remove("h:$it") }
            noteIds.forEach { tombs.remove("n:$it") }
            saveTombs()
        }

        // Tasks and events are always saved, habits and notes only when the backup had some, and
        // each save bumps rev once.
        saveTasks(); saveEvents()
        if (newHabits.isNotEmpty()) saveHabits()
        if (newNotes.isNotEmpty()) saveNotes()
        // An alarm whose id is held by a different stored alarm gets a fresh id, while a matching
        // one is saved again; e.g. with ids 1 and 2 stored, a differing import with id 2 becomes
        // 3.
        rawAlarms.forEach { a ->
            val a2 = if (alarm(a.id) != null && alarm(a.id) != a) a.copy(id = newAlarmId()) else a
            saveAlarm(a2)
        }
        // The counts cover tasks, events and alarms only; imported habits and notes are not
        // reported.
        return Triple(newTasks.size, newEvents.size, rawAlarms.size)
    }

}
