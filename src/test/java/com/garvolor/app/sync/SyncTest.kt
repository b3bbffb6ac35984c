/*
 * End-to-end sync tests that play several devices in turn against one server process. leave
 * snapshots a device's two prefs files and its keystore map. start rebuilds the app from such a
 * snapshot or from nothing, resetting Repo and Sync before Sync.init so the following calls act as
 * that device. call and login reach the server directly as another client. serverDoc decrypts the
 * stored vault with the current device's data key to check what was really uploaded.
 */
package com.garvolor.app.sync

import android.content.Context
import com.garvolor.app.data.Repo
import com.garvolor.app.data.Task
import com.garvolor.app.data.restartRepo
import java.net.CookieHandler
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import javax.crypto.SecretKey
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Sync against the sync server stand-in (stubs/SyncServer.java), started here on a free loopback
 * port. Two devices take turns in this one process: each is its own storage and keystore.
 */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    companion object {
        /**
         * As a class rule, the server process starts once before the first test and stops after
         * the last, so all tests share it and its accounts.
         */
        @get:ClassRule @JvmStatic
        val server = SyncServerRule()
    }
    private val url get() = server.url

    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val files = listOf("cobalt", "cobalt_account")

    /** One device's storage and keystore, kept while another device runs. */
    private class Device(val prefs: Map<String, Map<String, *>>, val keys: Map<String, SecretKey>)

    /**
     * The maps are copied so that the next device's writes cannot change the snapshot.
     */
    private fun leave() = Device(files.associateWith { HashMap(app.getSharedPreferences(it, 0).all) },
        HashMap(FakeAndroidKeyStore.keys))

    /** The app starting on [device], or on a fresh install when null. */
    private fun start(device: Device? = null) {
        FakeAndroidKeyStore.install()
        // The map is cleared before the saved keys go back, so a null device starts with no keys
        // at all.
        FakeAndroidKeyStore.keys.clear()
        device?.keys?.let { FakeAndroidKeyStore.keys.putAll(it) }
        for (name in files) {
            val e = app.getSharedPreferences(name, 0).edit().clear()
            // Only String, Int, Long, Boolean and Float values are written back; any other type is
            // skipped.
            device?.prefs?.get(name)?.forEach { (k, v) ->
                when (v) {
                    is String -> e.putString(k, v)
                    is Int -> e.putInt(k, v)
                    is Long -> e.putLong(k, v)
                    is Boolean -> e.putBoolean(k, v)
                    is Float -> e.putFloat(k, v)
                }
            }
            e.commit()
        }
        // Sync, like Repo, outlives Robolectric's per-test application: forget the last start.
        restartRepo(fresh = true)
        // The field is static, hence the null receiver passed to set.
        Sync::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
        Sync.init(app)
        Sync.setServer(url)
        if (device == null) Sync.setAutoSync(false)
    }

    private fun titles() = Repo.tasks.value.map { it.title }

    /** A call straight to the stand-in, as another client of the account. */
    private fun call(method: String, path: String, token: String? = null, body: JSONObject? = null): JSONObject {
        val c = URL(url + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("authorization", "Bearer $it") }
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toString().toByteArray()) } }
        // A status of 300 and up is read from errorStream, so an error still yields the server's
        // JSON body rather than an exception.
        return JSONObject((if (c.responseCode < 300) c.inputStream else c.errorStream).use { it.readBytes().decodeToString() })
    }

    private fun login(user: String, password: String) = call("POST", "/v1/auth/login",
        body = JSONObject().put("username", user).put("passwordHash", Crypto.rippleHash(user, password))).getString("token")

    /** The server's vault opened with this device's data key. */
    private fun serverDoc(token: String): SyncDoc {
        // This works only while the signed-in device's prefs and keys are loaded, since the data
        // key comes from its cobalt_account prefs through Secure.open.
        val dek = Secure.open(app.getSharedPreferences("cobalt_account", 0).getString("dek", null))!!
        val blob = Crypto.unb64(call("GET", "/v1/cobalt/vault", token).getString("blob"))
        // Undoes the vault's layers in turn: base64, Crypto.open with AAD_VAULT, gunzip, then
        // JSON.
        return SyncDoc.fromJson(JSONObject(Crypto.gunzip(Crypto.open(dek, blob, Crypto.AAD_VAULT)).decodeToString()))
    }

    @Test
    fun devicesShareTasksThroughTheEncryptedVault() = runBlocking {
        start()
        Repo.addTask("Buy milk")
        Sync.signIn("Amy", "secret")
        assertTrue(Sync.state.value.signedIn)
        assertTrue(Sync.state.value.serverBytes > 0)
        // Logging in as amy must reach the account Sync signed into as Amy.
        val token = login("amy", "secret")
        // The blob is read as ISO-8859-1 so each byte maps to one char, and the task title must
        // not appear anywhere in it.
        assertFalse(String(Crypto.unb64(call("GET", "/v1/cobalt/vault", token).getString("blob")), Charsets.ISO_8859_1).contains("Buy milk"))
        assertTrue(serverDoc(token).tasks.any { it.title == "Buy milk" })
        val a = leave()

        start()
        Sync.signIn("amy", "secret")
        assertTrue("Buy milk" in titles())
        Repo.addTask("Call mum")
        Sync.syncNow()

        // Device A's saved session must still be signed in, and its sync must bring in the task
        // the second device pushed.
        start(a)
        assertTrue(Sync.state.value.signedIn)
        Sync.syncNow()
        assertTrue("Call mum" in titles())
    }

    @Test
    fun stalePushGets409AndIsMerged() = runBlocking {
        start()
        Sync.signIn("bea", "secret")
        val other = login("bea", "secret")
        val remote = serverDoc(other).let { it.copy(tasks = it.tasks + Task(id = 1, title = "From the other phone")) }
        val dek = Secure.open(app.getSharedPreferences("cobalt_account", 0).getString("dek", null))!!
        Repo.addTask("From this phone")
        // Another device pushes after this one read the vault and before it writes back.
        var vaultCalls = 0
        CookieHandler.setDefault(object : CookieHandler() {
            override fun get(uri: URI, headers: Map<String, List<String>>): Map<String, List<String>> {
                // HttpURLConnection asks the default CookieHandler before each request, so this
                // runs between the app's requests. The hook's own calls pass through it too, but
                // the count is past 2 by then, so the other push happens only once.
                if (uri.path == "/v1/cobalt/vault" && ++vaultCalls == 2) call("PUT", "/v1/cobalt/vault", other, JSONObject()
                    .put("baseVer", call("GET", "/v1/cobalt/vault", other).getInt("ver")).put("device", "Other")
                    .put("blob", Crypto.b64(Crypto.seal(dek, Crypto.gzip(remote.toJson().toString().toByteArray()), Crypto.AAD_VAULT))))
                return emptyMap()
            }
            override fun put(uri: URI, headers: Map<String, List<String>>) = Unit
        })
        // The handler is reset in finally so the hook never runs again, not even for the serverDoc
        // check below.
        try { Sync.syncNow() } finally { CookieHandler.setDefault(null) }
        assertTrue(titles().containsAll(listOf("From this phone", "From the other phone")))
        // Both sides must end with both tasks, so the app merged the other copy and wrote the
        // result back.
        assertTrue(serverDoc(other).tasks.map { it.title }.containsAll(listOf("From this phone", "From the other phone")))
    }

    @Test
    fun signOutKeepsTheDeviceSettingsAndAWrongPasswordIsRefused() = runBlocking {
        start()
        Sync.signIn("cal", "secret")
        Sync.signOut()
        assertFalse(Sync.state.value.signedIn)
        // Restarting on the signed-out device's own saved state shows what sign-out left in
        // storage.
        start(leave())
        assertFalse(Sync.state.value.autoSync)
        assertTrue(app.getSharedPreferences("cobalt_account", 0).contains("dek_keep"))
        try {
            Sync.signIn("cal", "wrong")
            fail()
        } catch (e: ApiError) {
            assertEquals(401, e.status)
        }
        assertFalse(Sync.state.value.signedIn)
    }

    @Test
    fun devicesAreListedAndOneCanBeRevoked() = runBlocking {
        start()
        Sync.signIn("dan", "secret")
        val a = leave()
        start()
        Sync.signIn("dan", "secret")
        val devices = Sync.sessions()
        // Once sorted, the flags must show exactly one other device and the current one.
        assertEquals(listOf(false, true), devices.map { it.current }.sorted())
        Sync.revokeSession(devices.first { !it.current }.id)
        assertEquals(1, Sync.sessions().size)

        start(a)
        try {
            Sync.syncNow()
            fail()
        } catch (e: ApiError) {
            assertEquals(401, e.status)
        }
        // Device A's session was revoked, so its sync fails with 401 and Sync then asks for
        // sign-in.
        assertTrue(Sync.state.value.needsSignIn)
    }
}
