/*
 * Keeps focus modes, the active session, spend tokens and settings in StateFlows that callers
 * observe, each loaded once from the "focuslock" SharedPreferences in init and written back on
 * every change. Token and session changes also go through mirror, which copies them with a
 * TrustedClock snapshot into the device-owner application restrictions. When the prefs lack
 * "tok_v", init reads that copy back. Every member uses the lateinit app or prefs, so init must
 * run first. PIN checks hash the attempt with PBKDF2 over a stored salt and are throttled by a
 * failure counter and a wait deadline kept in the same prefs. saveMode and deleteMode set or cancel
 * the mode's scheduled start through AlarmScheduler.
 */
package com.garvolor.app.focus

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.UserManager
import android.util.Base64
import android.util.Log
import com.garvolor.app.alarm.AlarmScheduler
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlin.experimental.xor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject

/** Focus state held in StateFlows and persisted to SharedPreferences.
 *  [init] must be called before any other member. */
object FocusStore {
    private lateinit var app: Context
    private lateinit var prefs: SharedPreferences

    private val _modes = MutableStateFlow<List<FocusMode>>(emptyList())
    val modes: StateFlow<List<FocusMode>> = _modes.asStateFlow()

    private val _session = MutableStateFlow<Session?>(null)
    val session: StateFlow<Session?> = _session.asStateFlow()

    private val _tokens = MutableStateFlow(Tokens())
    val tokens: StateFlow<Tokens> = _tokens.asStateFlow()

    private val _settings = MutableStateFlow(FocusSettings())
    val settings: StateFlow<FocusSettings> = _settings.asStateFlow()

    /** Idempotent; safe to call from multiple components. */
    @Synchronized
    fun init(ctx: Context) {
        // The guard tests prefs, which is assigned only after app and TrustedClock.init, so a call
        // that got that far is never repeated.
        if (::prefs.isInitialized) return
        app = ctx.applicationContext
        TrustedClock.init(app)
        prefs = app.getSharedPreferences("focuslock", Context.MODE_PRIVATE)

        // A missing key parses as "[]"; one malformed entry makes the whole list empty rather than
        // partly loaded.
        _modes.value = runCatching {
            val arr = JSONArray(prefs.getString("modes", "[]"))
            (0 until arr.length()).map { FocusMode.from(arr.getJSONObject(it)) }
        }.getOrDefault(emptyList())

        _session.value = prefs.getString("session", null)?.let {
            runCatching { Session.from(JSONObject(it)) }.getOrNull()
        }

        // A stored start of 0 means no period has begun and becomes null; tok_left falls back to 8
        // when absent.
        _tokens.value = Tokens(prefs.getInt("tok_left", 8), prefs.getLong("tok_start", 0L).takeIf { it > 0 })
        _settings.value = FocusSettings(
            dnsFilter = prefs.getBoolean("dns", false),
            strictAdb = prefs.getBoolean("strict_adb", false),
            hasPin = prefs.getString("pin", null) != null,
        )

        // No token version in SharedPrefs → recover clock, session and tokens from the device-owner mirror.
        if (!prefs.contains("tok_v")) restoreFromMirror()
        // The "seeded" flag stops the default mode from coming back after the user deletes every
        // mode.
        if (_modes.value.isEmpty() && !prefs.getBoolean("seeded", false)) {
            _modes.value = listOf(
                FocusMode(id = 1, name = "Deep work", domains = listOf("youtube.com", "youtu.be"), minutes = 60),
            )
            prefs.edit().putBoolean("seeded", true).apply()
            saveModes()
        }
    }

    // ---- mirror: state copied into the device-owner managed configuration ----

    /** Rehydrate anchor, tokens and the active session from device-owner restrictions. */
    private fun restoreFromMirror() {
        // Any failure to read restrictions is handled the same as a missing mirror.
        val r: Bundle? = runCatching {
            (app.getSystemService(UserManager::class.java)).getApplicationRestrictions(app.packageName)
        }.getOrNull()
        if (r == null || !r.containsKey("tok_left")) {
            // setTokens writes tok_v, so later inits skip this path, and it calls mirror, which
            // creates the copy when the app is device owner.
            setTokens(_tokens.value) // no mirror yet: persist current tokens so prefs and mirror exist
            return
        }
        // Bundle getters yield 0 for any clock key that is missing.
        TrustedClock.restore(r.getLong("c_t"), r.getLong("c_el"), r.getLong("c_wall"), r.getInt("c_boot"))
        val left = r.getInt("tok_left", 8)
        val start = r.getLong("tok_start", 0L).takeIf { it > 0 }
        _tokens.value = Tokens(left, start)
        // tok_v is written here too, so the restore runs once after prefs are lost; commit
        // finishes the write before returning.
        prefs.edit().putInt("tok_left", _tokens.value.left)
            .putLong("tok_start", _tokens.value.periodStart ?: 0L).putInt("tok_v", 1).commit()
        // mirror stores an empty string when there is no session, so that case is skipped; an
        // unparsable session leaves the prefs value unchanged.
        r.getString("session")?.takeIf { it.isNotEmpty() }?.let { s ->
            runCatching { Session.from(JSONObject(s)) }.getOrNull()?.let {
                _session.value = it
                prefs.edit().putString("session", s).commit()
            }
        }
        Log.i("FocusLock", "restored state from device-owner mirror: tokens=${_tokens.value.left} session=${_session.value?.name}")
    }

    /** Write anchor + tokens + session into the device-owner Managed Configuration. */
    fun mirror() {
        // Without device-owner status nothing is written, and any exception from the policy call
        // is swallowed by runCatching.
        if (!FocusAdmin.isOwner(app)) return
        runCatching {
            val c = TrustedClock.snapshot()
            FocusAdmin.dpm(app).setApplicationRestrictions(FocusAdmin.component(app), app.packageName, Bundle().apply {
                putString("session", _session.value?.toJson()?.toString().orEmpty())
                putInt("tok_left", _tokens.value.left)
                putLong("tok_start", _tokens.value.periodStart ?: 0L)
                // The snapshot order matches the argument order of TrustedClock.restore, and c[3]
                // is narrowed to Int to fit its boot parameter.
                putLong("c_t", c[0]); putLong("c_el", c[1]); putLong("c_wall", c[2]); putInt("c_boot", c[3].toInt())
            })
        }
    }

    // ---- modes ----

    fun mode(id: Long) = _modes.value.firstOrNull { it.id == id }

    fun saveMode(m: FocusMode): FocusMode {
        // Id 0 marks a new mode, which gets the highest id plus one: ids 1 and 4 give 5, and an
        // empty list gives 1. A nonzero id replaces the mode with that id or adds it.
        val saved = if (m.id == 0L) m.copy(id = (_modes.value.maxOfOrNull { it.id } ?: 0L) + 1) else m
        _modes.value = (_modes.value.filter { it.id != saved.id } + saved).sortedBy { it.id }
        saveModes()
        AlarmScheduler.scheduleMode(app, saved)
        return saved
    }

    fun deleteMode(id: Long) {
        _modes.value = _modes.value.filter { it.id != id }
        saveModes()
        AlarmScheduler.cancelMode(app, id)
    }

    private fun saveModes() {
        prefs.edit().putString("modes", JSONArray(_modes.value.map { it.toJson() }).toString()).apply()
    }

    // ---- session ----

    fun setSession(session: Session?) {
        _session.value = session
        val edit = prefs.edit()
        if (session == null) edit.remove("session") else edit.putString("session", session.toJson().toString())
        // commit writes synchronously before mirror copies the same session.
        edit.commit()
        mirror()
    }

    // ---- tokens ----

    fun tokensNow(): Tokens {
        val t = _tokens.value
        val refillAt = t.refillAt
        // Lazily roll over when the refill date has passed.
        if (refillAt != null && TrustedClock.now() >= refillAt) {
            // The rollover value is persisted and mirrored like any other token change.
            setTokens(Tokens())
            return _tokens.value
        }
        return t
    }

    fun spendToken(): Boolean {
        val t = tokensNow()
        if (t.left <= 0) return false
        // The first spend in a period stamps the start with the current trusted time; later spends
        // keep it, e.g. 3 left with start S becomes 2 left with start S.
        setTokens(Tokens(t.left - 1, t.periodStart ?: TrustedClock.now()))
        return true
    }

    private fun setTokens(t: Tokens) {
        _tokens.value = t
        prefs.edit().putInt("tok_left", t.left).putLong("tok_start", t.periodStart ?: 0L)
            .putInt("tok_v", 1).commit()
        mirror()
    }

    // ---- settings ----

    fun setDnsFilter(enabled: Boolean) {
        // Settings stay in prefs only; mirror does not copy them.
        prefs.edit().putBoolean("dns", enabled).apply()
        _settings.value = _settings.value.copy(dnsFilter = enabled)
    }

    fun setStrictAdb(enabled: Boolean) {
        prefs.edit().putBoolean("strict_adb", enabled).apply()
        _settings.value = _settings.value.copy(strictAdb = enabled)
    }

    // ---- PIN (PBKDF2 hashed; attempts rate-limited with exponential backoff) ----

    fun setPin(pin: String) {
        // A fresh 16-byte salt per call gives the same PIN a different hash each time; the fail
        // count is reset but an existing pin_wait_until is kept.
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        prefs.edit().putString("pin", hash(pin, salt)).putString("pin_salt", b64(salt))
            .putInt("pin_fail", 0).apply()
        _settings.value = _settings.value.copy(hasPin = true)
    }

    fun clearPin() {
        // pin_fail and pin_wait_until are left in place.
        prefs.edit().remove("pin").remove("pin_salt").apply()
        _settings.value = _settings.value.copy(hasPin = false)
    }

    /** Milliseconds until another PIN attempt is allowed (0 = allowed now). */
    fun pinWaitMs(): Long = (prefs.getLong("pin_wait_until", 0) - TrustedClock.now()).coerceAtLeast(0)

    fun checkPin(pin: String): Boolean {
        // A call during lockout returns false without counting as a failure, and so does a missing
        // PIN or salt.
        if (pinWaitMs() > 0) return false
        val stored = prefs.getString("pin", null) ?: return false
        val saltB64 = prefs.getString("pin_salt", null) ?: return false
        val saltBytes = unb64(saltB64) ?: return false
        // The Base64 strings are compared as bytes with MessageDigest.isEqual.
        val ok = MessageDigest.isEqual(
            hash(pin, saltBytes).toByteArray(), stored.toByteArray(),
        )
        val edit = prefs.edit()
        if (ok) {
            edit.putInt("pin_fail", 0).remove("pin_wait_until").apply()
        } else {
            val fails = prefs.getInt("pin_fail", 0) + 1
            edit.putInt("pin_fail", fails)
            if (fails >= 5) {                                   // 30s, 1m, 2m, ... capped at 15m
                // The shift grows with failures past the fifth: 5 gives 30s, 6 gives 60s, 7 gives
                // 120s, and 10 gives 30000 shl 5 = 960000, which is cut to 900000 ms.
                val back = 30_000L shl (fails - 5).coerceAtMost(5)
                edit.putLong("pin_wait_until", TrustedClock.now() + back.coerceAtMost(15 * 60_000L))
            }
            edit.apply()
        }
        return ok
    }

    /**
     * The stored value is the Base64 of the derived key from 40000 iterations.
     */
    private fun hash(pin: String, salt: ByteArray): String = b64(pbkdf2(pin, salt, 40000))

    private fun pbkdf2(pin: String, salt: ByteArray, iterations: Int): ByteArray {
        if (Build.VERSION.SDK_INT >= 26) {
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            return factory.generateSecret(PBEKeySpec(pin.toCharArray(), salt, iterations, 256)).encoded
        }
        // Single-block PBKDF2-HMAC-SHA256 computed by hand where the SecretKeyFactory algorithm is unavailable.
        val key = pin.toByteArray()
        val mac = javax.crypto.Mac.getInstance("HmacSHA256").apply { init(javax.crypto.spec.SecretKeySpec(key, "HmacSHA256")) }
        // The four bytes are the big-endian block index 1. Only one block is derived, which is 32
        // bytes, the full HMAC-SHA256 output length.
        mac.update(salt); mac.update(byteArrayOf(0, 0, 0, 1))
        var u = mac.doFinal(); val dk = u.copyOf()
        // doFinal resets the Mac, so each round hashes only the previous U under the same key. The
        // rounds are XORed into dk.
        repeat(iterations - 1) { u = mac.doFinal(u); for (k in dk.indices) dk[k] = (dk[k] xor u[k]) }
        return dk
    }

    /**
     * NO_WRAP keeps stored strings on one line, and decoding uses the same flag.
     */
    private fun b64(b: ByteArray) = Base64.encodeToString(b, Base64.NO_WRAP)
    private fun unb64(s: String): ByteArray? = runCatching { Base64.decode(s, Base64.NO_WRAP) }.getOrNull()
}
