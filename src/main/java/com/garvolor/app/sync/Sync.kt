/*
 * Keeps this device's account session and an end-to-end encrypted copy of the local data in step
 * with a server vault. init must run before anything else: it loads prefs and the account state,
 * and hooks Repo.onLocalChange so local edits trigger a delayed sync through schedule. signIn logs
 * in, obtains or creates the data key (DEK), stores it sealed in prefs, then runs syncNow. syncNow
 * fetches the vault head, merges it with local data through Merge, and pushes a re-sealed blob
 * guarded by the server version. One Mutex serialises the account and sync operations, state
 * publishes progress and errors, and every request goes through call, which turns non-2xx replies
 * into ApiError.
 */
package com.garvolor.app.sync

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.garvolor.app.data.Repo
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

object Sync {
    /**
     * Both lateinit fields are set only by init; any other member that touches them before init
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var app: Context
    private lateinit var prefs: SharedPreferences
    /**
     * SupervisorJob keeps one failed scheduled sync from cancelling the scope, so later schedule
     * calls can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Kotlin's Mutex is not reentrant, so a holder must never call another method that takes it;
     * signIn and deleteServerCopy release it before calling syncNow or signOut.
     */
    private val mutex = Mutex()
    /**
     * The pending delayed sync, if any; schedule replaces it and signOut cancels it.
     */
    private var debounce: Job? = null

    private val _state = MutableStateFlow(AccountState())
    val state = _state.asStateFlow()

    val defaultServer = "https://sync.example"

    val server: String
        get() = prefs.getString("server", null)?.takeIf { it.isNotBlank() } ?: defaultServer

    /**
     * Limited to 40 characters before being sent as the device field with each upload.
     */
    private val deviceName: String
        get() = (Build.MODEL ?: "Android").take(40)

    fun init(ctx: Context) {
        // Makes repeated calls harmless; only the first call wires prefs and the change hook.
        if (::prefs.isInitialized) return
        app = ctx.applicationContext
        prefs = app.getSharedPreferences("cobalt_account", Context.MODE_PRIVATE)
        // Signed in only when both the sealed token and the sealed DEK can be opened.
        val signedIn = Secure.open(prefs.getString("token", null)) != null &&
            Secure.open(prefs.getString("dek", null)) != null
        // Half a session is worse than no session: if either part can't be
        // decrypted, clear both so the user signs in again cleanly. A sign-out
        // leaves neither, and the kept key, account name and settings stay.
        if (!signedIn && (prefs.contains("token") || prefs.contains("dek"))) {
            prefs.edit().remove("token").remove("dek").apply()
        }
        // Missing keys fall back to defaults, so a fresh install starts signed out with auto-sync
        // on and lastSync 0.
        _state.value = AccountState(
            signedIn = signedIn,
            username = prefs.getString("username", "") ?: "",
            displayName = prefs.getString("name", "") ?: "",
            autoSync = prefs.getBoolean("auto", true),
            lastSync = prefs.getLong("last_sync", 0),
            lastDevice = prefs.getString("last_device", "") ?: "",
            serverBytes = prefs.getInt("bytes", 0),
            needsSignIn = prefs.getBoolean("needs_signin", false),
        )
        // Local edits push up automatically while signed in with auto-sync on.
        Repo.onLocalChange = {
            if (_state.value.signedIn && _state.value.autoSync && !_state.value.needsSignIn) schedule(4000)
        }
    }

    // ---------- sign in / out / password ----------

    /**
     * Signs in and sets up sync. When the server has no vault yet (or [startFresh]
     * is set), a new data key is generated, wrapped with the password and uploaded
     * together with the local data. Otherwise the existing key is unwrapped with the
     * password, falling back to [oldPassword] or to the key kept from an earlier
     * sign-in of the same account on this device, and re-wrapped with the new
     * password when needed.
     */
    suspend fun signIn(
        username: String,
        password: String,
        oldPassword: String? = null,
        startFresh: Boolean = false,
    ) = withContext(Dispatchers.Default) {
        mutex.withLock {
        // Normalises the name, so " @Alice " becomes "alice" before hashing and login.
        val u = username.trim().lowercase().removePrefix("@")
        // Rejected before any network call.
        if (u.isEmpty() || password.isEmpty()) throw IllegalArgumentException("Enter your username and password")

        // The server only receives a hash of the password.
        val login = loginCall(JSONObject()
            .put("username", u).put("passwordHash", Crypto.rippleHash(u, password)))
        // Parsed before the try, so a reply missing these fields fails without the logout cleanup
        // below.
        val token = login.getString("token")
        val user = login.getJSONObject("user")
        val uid = user.getString("id")
        try {
            val head = call("GET", "/v1/cobalt/vault", token = token)
            // Starts a new vault when none exists or the caller asked to start fresh, discarding
            // any remote copy.
            if (!head.optBoolean("exists") || startFresh) {
                // A new 32-byte DEK; the whole local data set is sealed with it and uploaded at
                // once.
                val dek = Crypto.random(32)
                val wrap = wrap(dek, password)
                val rev = Repo.rev
                val body = JSONObject()
                    .put("baseVer", head.optInt("ver", 0))
                    .put("blob", seal(dek, localDoc()))
                    .put("device", deviceName)
                    .put("kdf", wrap.getJSONObject("kdf"))
                    .put("wrapped", wrap.getString("wrapped"))
                    .put("kid", wrap.getString("kid"))
                // Replacing an existing vault has to be requested explicitly.
                if (head.optBoolean("exists")) body.put("reset", true)
                val r = call("PUT", "/v1/cobalt/vault", body, token = token)
                saveCreds(token, uid, u, user.optString("displayName"), dek, login)
                // The upload held the whole local doc as of rev, so that revision counts as synced.
                markSynced(r.getInt("ver"), rev, deviceName, r.optInt("size"))
                // Skips the unwrap path but still reaches the syncNow call after the lock.
                return@withLock
            }

            // Unwrap parameters come from the server head, so a key wrapped with a different salt
            // or iteration count still opens.
            val k = head.getJSONObject("kdf")
            val salt = Crypto.unb64(k.getString("salt"))
            val iter = k.getInt("iter")
            val wrappedDek = Crypto.unb64(head.getString("wrapped"))
            val kid = head.getString("kid")
            // Try the password first, then the old password if one was given;
            // without one, fall back to the key kept from an earlier sign-in of
            // the same account on this device.
            val fresh = runCatching {
                // Uses the same label as wrap, so only a key wrapped there for a vault can open
                // here.
                Crypto.open(Crypto.kek(password, salt, iter), wrappedDek, "cobalt-key-v1")
            }.getOrNull()
            // Order of fallbacks: new password, then the given old password, then the kept key;
            // each miss ends in a specific error for the UI.
            val dek = fresh ?: if (oldPassword == null) {
                // The kept key is only offered to the account that stored it; a different uid
                // means the user must supply the old password.
                if (prefs.getString("uid", null) != uid) throw NeedsOldPassword()
                // The kept key must also match the vault's current kid, otherwise the vault was
                // re-keyed since it was stored.
                Secure.open(prefs.getString("dek_keep", null))?.takeIf { Crypto.kid(it) == kid }
                    ?: throw NeedsOldPassword()
            } else {
                runCatching {
                    Crypto.open(Crypto.kek(oldPassword, salt, iter), wrappedDek, "cobalt-key-v1")
                }.getOrNull() ?: throw IllegalArgumentException("That previous password doesn't unlock it either")
            }
            // Checked on every path, so a key that decrypts but belongs to another vault is never
            // saved.
            if (Crypto.kid(dek) != kid) throw IllegalArgumentException("The sync key doesn't match")
            // The password didn't unwrap the key: re-wrap it with the password now.
            if (fresh == null) {
                // A fresh salt is drawn by wrap, so the server gets a new kdf block along with the
                // re-wrapped key.
                val w = wrap(dek, password)
                call("PUT", "/v1/cobalt/key", JSONObject()
                    .put("kid", kid).put("kdf", w.getJSONObject("kdf"))
                    .put("wrapped", w.getString("wrapped")), token = token)
            }
            saveCreds(token, uid, u, user.optString("displayName"), dek, login)
            // Version 0 makes the following syncNow fetch the full blob rather than a since-delta,
            // so remote data is merged into this device.
            prefs.edit().putInt("ver", 0).apply()
        } catch (ex: Exception) {
            // Don't strand a live session that never got its DEK.
            runCatching { call("POST", "/v1/auth/logout", JSONObject(), token) }
            throw ex
        }
        }
        // Runs after the lock is released, because syncNow takes the same mutex.
        syncNow()
    }

    suspend fun signOut() = withContext(Dispatchers.IO) {
        // Cancelled before waiting on the lock, so a delayed sync that hasn't started won't run
        // after the wipe.
        debounce?.cancel()
        mutex.withLock {
            // Logout failures are ignored; local credentials are cleared either way.
            runCatching { call("POST", "/v1/auth/logout", JSONObject(), token = token()) }
            // Wipe the SYNC columns only; local data stays exactly as it is.
            prefs.edit().remove("token").remove("dek").remove("ver")
                .remove("synced_rev").remove("needs_signin")
                .remove("last_sync").remove("last_device").remove("bytes").apply()
            // Resets every field except the user's auto-sync choice.
            _state.value = AccountState(autoSync = _state.value.autoSync)
        }
    }

    /**
     * Deletes the synced copy from the server, keeps the data on this phone,
     * and signs out.
     */
    suspend fun deleteServerCopy() = withContext(Dispatchers.IO) {
        // Only the delete needs the lock; signOut below takes it itself.
        mutex.withLock {
            call("DELETE", "/v1/cobalt/vault", token = token())
        }
        // The kept key is dropped because the vault it opened no longer exists.
        prefs.edit().remove("dek_keep").apply()
        signOut()
    }

    // ---------- sync ----------

    fun setAutoSync(on: Boolean) {
        // Stored at once; turning it on also starts a sync right away.
        prefs.edit().putBoolean("auto", on).apply()
        _state.update { it.copy(autoSync = on) }
        if (on) schedule(0)
    }

    fun setServer(url: String) = prefs.edit().putString("server", url.trim().trimEnd('/')).apply()

    /** Kick a sync after a delay; a newer call replaces a pending one. */
    fun schedule(delayMs: Long) {
        debounce?.cancel()
        // Each call cancels the previous job, so a burst of local edits produces one sync after
        // the last delay.
        debounce = scope.launch {
            delay(delayMs)
            // Errors are swallowed here because syncNow already records them in state and
            // reschedules transient ones.
            runCatching { syncNow() }
        }
    }

    /** On resume: a sync is overdue if auto is on and it's been a while. */
    fun onForeground() {
        val s = _state.value
        // 60_000 ms: a sync is due on resume only when the last one is over a minute old.
        if (s.signedIn && s.autoSync && !s.needsSignIn && System.currentTimeMillis() - s.lastSync > 60_000) schedule(0)
    }

    suspend fun syncNow() = withContext(Dispatchers.IO) {
        // Returns without taking the lock when signed out, so a queued schedule after signOut does
        // nothing.
        if (!_state.value.signedIn) return@withContext
        mutex.withLock {
            _state.update { it.copy(syncing = true) }
            try {
                val t = token()
                val dek = dek()
                // May write a new token to prefs, hence the second read below.
                maybeRotate(t)
                val token = token() // rotation may have replaced it
                var attempts = 0
                while (true) {
                    // Five tries cover both mid-flight local edits and version collisions with
                    // other devices.
                    if (attempts >= 5) throw IOException(
                        "Sync kept colliding with another device — try again in a moment")
                    val baseVer = prefs.getInt("ver", 0)
                    val rev = Repo.rev
                    // synced_rev defaults to -1, so data never synced counts as dirty.
                    val dirty = rev != prefs.getLong("synced_rev", -1)
                    val head = call("GET",
                        "/v1/cobalt/vault" + if (baseVer > 0) "?since=$baseVer" else "", token = token)
                    if (!head.optBoolean("exists")) {
                        // Vault gone: don't re-create it automatically; ask the
                        // user to sign in again to start fresh.
                        needSignIn()
                        throw ApiError(410, "The synced copy was deleted on another device. Sign in again to start syncing.")
                    }
                    // A different kid means the vault was re-keyed elsewhere, so the cached DEK
                    // can't open it.
                    if (head.getString("kid") != Crypto.kid(dek)) {
                        // The server's key is no longer ours; the cached key is
                        // useless now, so ask for the password.
                        needSignIn()
                        throw ApiError(409, "Sync was reset on another device. Sign in again.")
                    }
                    val local = localDoc()
                    val unchanged = head.optBoolean("unchanged")

                    // Already in step and nothing local moved: nothing to
                    // decrypt, merge or write.
                    if (unchanged && !dirty) {
                        markSynced(head.getInt("ver"), rev, head.optString("device"),
                            head.optInt("size"))
                        break
                    }
                    // When unchanged, the remote blob isn't fetched or decrypted and the result is
                    // built from the local doc alone.
                    val remoteDoc = if (unchanged) null
                    else open(dek, head.getString("blob"))
                    val merged = if (remoteDoc == null) Merge.Result(local, false, true)
                    else Merge.merge(local, remoteDoc)
                    if (merged.changedLocal) {
                        // A user edit landed mid-flight — redo rather than let
                        // markSynced claim a revision this merge never saw.
                        if (Repo.rev != rev) {
                            attempts++
                            continue
                        }
                        Repo.applySynced(merged.doc.tasks, merged.doc.events,
                            merged.doc.habits, merged.doc.notes, merged.doc.tombs)
                    }
                    // Nothing to upload: the remote version is recorded as the synced one.
                    if (!merged.needPush) {
                        markSynced(head.getInt("ver"), rev, head.optString("device"),
                            head.optInt("size"))
                        break
                    }
                    try {
                        // baseVer is the version this merge read, so the server can refuse the
                        // write if another device pushed in between.
                        val put = call("PUT", "/v1/cobalt/vault",
                            JSONObject().put("baseVer", head.getInt("ver"))
                                .put("blob", seal(dek, merged.doc))
                                .put("device", deviceName), token = token)
                        markSynced(put.getInt("ver"), rev, deviceName, put.optInt("size"))
                        break
                    } catch (e: ApiError) {
                        // Only a 409 whose body carries a version counts as a collision; every
                        // other failure ends the sync.
                        if (e.status != 409 || e.body?.has("ver") != true) throw e
                        // Resetting to 0 makes the next loop fetch the full blob and merge it
                        // again.
                        prefs.edit().putInt("ver", 0).apply() // collision — merge again
                    }
                    attempts++
                }
            } catch (ex: Exception) {
                // A 401 means the session is gone, so further auto-syncs stop until the user signs
                // in.
                if (ex is ApiError && ex.status == 401) needSignIn()
                _state.update { it.copy(error = ex.message ?: "Sync failed") }
                // Transient errors retry after at least 30 s: retryAfter 120 waits 120000 ms,
                // retryAfter 0 waits 30000 ms.
                if (ex is ApiError && ex.transient && _state.value.autoSync) {
                    schedule(maxOf(ex.retryAfter, 30) * 1000L)
                }
                // Rethrown so direct callers see it; the scheduled path discards it in schedule.
                throw ex
            } finally {
                // Cleared on every exit, including breaks, retries exhausted and errors.
                _state.update { it.copy(syncing = false) }
            }
        }
    }

    /** Records a completed sync in the prefs and the account state. */
    private fun markSynced(ver: Int, rev: Long, device: String, bytes: Int) {
        val now = System.currentTimeMillis()
        prefs.edit().putInt("ver", ver).putLong("synced_rev", rev)
            .putLong("last_sync", now)
            .putString("last_device", device)
            .putInt("bytes", bytes).apply()
        // A successful sync also clears any earlier error shown to the user.
        _state.update { it.copy(lastSync = now, lastDevice = device, serverBytes = bytes, error = null) }
    }

    // ---------- session ----------

    /**
     * Swaps the access token for a fresh one when it is within 60 days of
     * expiry or its expiry is unknown. At most one attempt per hour.
     */
    private fun maybeRotate(token: String) {
        val exp = prefs.getLong("tok_exp", 0L)
        // tok_exp 0 means unknown and always tries rotation; otherwise rotation waits until fewer
        // than 60 days remain.
        if (exp != 0L && exp - System.currentTimeMillis() > 60L * 86_400_000L) return
        if (System.currentTimeMillis() - prefs.getLong("rot_try", 0L) < 3_600_000L) return
        // Recorded before the call, so a failing rotation is also limited to one try per hour.
        prefs.edit().putLong("rot_try", System.currentTimeMillis()).apply()
        try {
            val r = call("POST", "/v1/auth/rotate", JSONObject(), token = token)
            // A blank token in the reply keeps the current one.
            val newTok = r.optString("token").takeIf { !it.isBlank() } ?: return
            // commit(): the new token is written synchronously.
            prefs.edit()
                .putString("token", Secure.seal(newTok.toByteArray()))
                .putLong("tok_exp", r.optLong("expiresAt", 0L))
                .commit()
        } catch (_: Exception) {
            // No expiry on record: assume one 61 days from now.
            if (exp == 0L) prefs.edit().putLong("tok_exp", System.currentTimeMillis() + 61L * 86_400_000L).apply()
        }
    }

    // ---------- queries / device management ----------

    suspend fun sessions(): List<Device> = withContext(Dispatchers.IO) {
        // A reply without items yields an empty list.
        val arr = call("GET", "/v1/account/sessions", token = token()).optJSONArray("items")
            ?: return@withContext emptyList()
        (0 until arr.length()).map { i ->
            with(arr.getJSONObject(i)) {
                Device(getString("id"), optString("name"),
                    optString("device").takeIf { !it.isBlank() && it != "null" },
                    optString("country").takeIf { !it.isBlank() && it != "null" },
                    optLong("lastUsed"), optBoolean("current"), optBoolean("newDevice"))
            }
        }
    }

    suspend fun revokeSession(id: String) = withContext(Dispatchers.IO) {
        call("DELETE", "/v1/account/sessions/$id", token = token())
        // Returns Unit rather than the server's JSON reply.
        Unit
    }

    suspend fun revokeOtherSessions() = withContext(Dispatchers.IO) {
        call("DELETE", "/v1/account/sessions", token = token())
        Unit
    }

    /** Clears the new-device flag on this device. */
    fun dismissNewDevice() {
        _state.update { it.copy(newDevice = false) }
    }

    // ---------- internals ----------

    private fun saveCreds(
        token: String, userId: String, username: String, name: String,
        dek: ByteArray, login: JSONObject? = null,
    ) {
        // The same sealed string goes into dek and dek_keep; only dek is removed on sign-out.
        val wrapped = Secure.seal(dek)
        prefs.edit()
            .putString("token", Secure.seal(token.toByteArray()))
            .putString("dek", wrapped)
            // Kept across sign-out, so the same account can be unlocked again
            // on this device without the old password.
            .putString("dek_keep", wrapped)
            .putString("uid", userId).putString("username", username).putString("name", name)
            .putBoolean("needs_signin", false)
            .putLong("tok_exp", login?.optLong("expiresAt", 0L) ?: 0L)
            .apply()
        _state.update {
            it.copy(
                signedIn = true, username = username, displayName = name,
                needsSignIn = false, error = null,
                newDevice = login?.optBoolean("newDevice", false) ?: false,
            )
        }
    }

    /**
     * error() throws IllegalStateException, which syncNow reports like any other failure.
     */
    private fun token(): String =
        String(Secure.open(prefs.getString("token", null)) ?: error("Signed out"))

    private fun dek(): ByteArray =
        Secure.open(prefs.getString("dek", null)) ?: error("Signed out")

    private fun localDoc() =
        SyncDoc(Repo.tasks.value, Repo.events.value, Repo.tombstones(), Repo.habits.value, Repo.notes.value)

    /**
     * JSON text is gzipped, sealed under the vault label, then base64-encoded; open undoes the
     * steps in reverse order.
     */
    private fun seal(dek: ByteArray, doc: SyncDoc): String =
        Crypto.b64(Crypto.seal(dek, Crypto.gzip(doc.toJson().toString().toByteArray()), "cobalt-vault-v1"))

    private fun open(dek: ByteArray, b64: String): SyncDoc =
        SyncDoc.fromJson(JSONObject(Crypto.gunzip(Crypto.open(dek, Crypto.unb64(b64), "cobalt-vault-v1")).decodeToString()))

    private fun wrap(dek: ByteArray, password: String): JSONObject {
        // Each wrap draws a new 16-byte salt; the iteration count is sent with it so unwrapping
        // reads it from the head.
        val salt = Crypto.random(16)
        return JSONObject()
            .put("kdf", JSONObject().put("alg", "PBKDF2-SHA256").put("iter", 200_000)
                .put("salt", Crypto.b64(salt)))
            .put("wrapped", Crypto.b64(Crypto.seal(Crypto.kek(password, salt), dek, "cobalt-key-v1")))
            .put("kid", Crypto.kid(dek))
    }

    /** Flags that the user has to sign in again before syncing continues. */
    private fun needSignIn() { prefs.edit().putBoolean("needs_signin", true).apply(); _state.update { it.copy(needsSignIn = true) } }

    // On 428 the server asks for a proof-of-work; solve it and retry once.
    private suspend fun loginCall(body: JSONObject): JSONObject {
        // Tells the server this client can answer a proof-of-work challenge.
        val hdr = mapOf("x-pow-support" to "1")
        try { return call("POST", "/v1/auth/login", body, headers = hdr) }
        catch (e: ApiError) {
            val pow = e.body?.optJSONObject("pow")
            // Only a 428 carrying a pow object is retried; anything else propagates unchanged.
            if (e.status != 428 || pow == null) throw e
            // Difficulty defaults to 18 bits when the server omits it.
            val solved = Pow.solveHeader(pow.getString("challenge"), pow.optInt("bits", 18))
                ?: throw ApiError(428, "Couldn't finish the quick check on this phone. Try again in a moment.", null, 5)
            // A single retry; if it fails, its error propagates.
            return call("POST", "/v1/auth/login", body, headers = hdr + ("x-pow" to solved))
        }
    }

    private fun call(
        method: String, path: String, body: JSONObject? = null, token: String? = null,
        headers: Map<String, String> = emptyMap(),
    ): JSONObject {
        val conn = URL(server + path).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = method
            // 15 s to connect and 30 s per read before an IOException.
            conn.connectTimeout = 15_000
            conn.readTimeout = 30_000
            conn.setRequestProperty("accept", "application/json")
            if (token != null) conn.setRequestProperty("authorization", "Bearer $token")
            for ((k, v) in headers) conn.setRequestProperty(k, v)
            if (body != null) {
                conn.doOutput = true
                conn.setRequestProperty("content-type", "application/json")
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val code = conn.responseCode
            // Error bodies come from errorStream, which may be null and then reads as empty text.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.use { it.readBytes().decodeToString() } ?: ""
            // A non-JSON body becomes null, so the messages below fall back to status-based text.
            val json = runCatching { JSONObject(text) }.getOrNull()
            if (code !in 200..299) {
                // Prefers the body's retryAfter, then the Retry-After header, clamped to 0..3600;
                // a header of "7200" gives 3600 and a date header gives 0.
                val retryAfter = (json?.optLong("retryAfter", 0)?.takeIf { it > 0 }
                    ?: conn.getHeaderField("Retry-After")?.trim()?.toLongOrNull() ?: 0)
                    .toInt().coerceIn(0, 3600)
                throw ApiError(code,
                    json?.optString("error")?.takeIf { it.isNotBlank() } ?: when (code) {
                        503 -> "Ripple is in maintenance. Your data is safe; try again soon."
                        429 -> "Busy right now. Try again in a moment."
                        else -> "Server error ($code)"
                    }, json, retryAfter)
            }
            // An empty success body becomes an empty object, so callers' opt reads return
            // defaults.
            return json ?: JSONObject()
        } catch (e: ApiError) {
            // Rethrown before the IOException handler so server errors keep their status and body.
            throw e
        } catch (e: IOException) {
            // Network failures get a user-facing message, keeping the original as the cause.
            throw IOException("Can't reach the server. Check your connection.", e)
        } finally {
            // Runs on every path, including thrown ApiErrors.
            conn.disconnect()
        }
    }
}
