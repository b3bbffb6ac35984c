/*
 * Exercises Focus Lock through FocusStore, FocusEngine, FocusVpn, FocusBlocker and FocusAdmin.
 * Each test starts with FocusStore initialised and any session ended. Apps are added to the shadow
 * PackageManager with a launcher entry so the engine sees them as installed apps. The tests cover
 * domain and app blocking that stops when time is up, DNS replies that FocusVpn.handle builds from
 * a raw IPv4/UDP packet, and PIN lockout with emergency tokens. They also cover the accessibility
 * blocker, the JSON round trips, and package suspension when the app is device owner.
 */
package com.garvolor.app.focus

import android.accessibilityservice.AccessibilityService
import android.app.AlarmManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Looper
import android.view.accessibility.AccessibilityEvent
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowVpnService

/** Focus Lock as the app drives it: FocusStore holds modes and the session, FocusEngine starts,
 *  ends and answers what is blocked, FocusVpn answers the tunnel's DNS packets. */
@RunWith(RobolectricTestRunner::class)
class FocusLockTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        FocusStore.init(ctx)
        // Ends any session, so each test starts with none, whatever the previous test left
        // running.
        FocusEngine.end(ctx)
    }

    private fun install(pkg: String) {
        val cn = ComponentName(pkg, "$pkg.Main")
        val pm = shadowOf(ctx.packageManager)
        pm.addActivityIfNotPresent(cn)
        // The MAIN/LAUNCHER filter makes the fake package appear as a launchable app.
        pm.addIntentFilterForActivity(cn, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun studyModeBlocksItsSitesAndEveryAppButTheAllowedOneUntilItsTimeIsUp() {
        install("com.example.notes"); install("com.example.game")
        val study = FocusStore.saveMode(FocusMode(0L, "Study", domains = listOf("youtube.com"), allowed = setOf("com.example.notes")))
        FocusEngine.start(ctx, FocusStore.mode(study.id)!!, 30)

        // The range allows for a little time passing between start and this check.
        assertTrue(FocusEngine.remainingMs() in 29 * 60_000L..30 * 60_000L)
        // A subdomain maps to the blocked entry, while notyoutube.com does not, so matching
        // respects label boundaries rather than plain string suffixes.
        assertEquals("youtube.com", FocusEngine.blockedDomain("m.youtube.com"))
        assertNull(FocusEngine.blockedDomain("notyoutube.com"))
        assertTrue(FocusEngine.blocks(ctx, "com.example.game"))
        assertFalse(FocusEngine.blocks(ctx, "com.example.notes"))
        // The app's own package is never blocked.
        assertFalse(FocusEngine.blocks(ctx, ctx.packageName))
        // blockedFor lists installed launchable apps outside the allowed set: notes is allowed and
        // the app itself is excluded, which leaves only the game.
        assertEquals(listOf("com.example.game"), FocusEngine.blockedFor(ctx, study.allowed))

        // Time up: nothing is blocked any more, and the end alarm ends the session.
        val alarms = shadowOf(ctx.getSystemService(AlarmManager::class.java))
        // The end alarm is taken before the clock moves.
        val end = alarms.peekNextScheduledAlarm()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31))
        // blockedDomain checks the clock itself, so nothing is blocked once time is up, even
        // before the end alarm runs.
        assertNull(FocusEngine.blockedDomain("m.youtube.com"))
        alarms.fireAlarm(end)
        shadowOf(Looper.getMainLooper()).idle()
        // The session is cleared only after the end alarm fires and the main looper runs.
        assertNull(FocusStore.session.value)
    }

    /**
     * question, dns and packet each wrap the one before. The length bytes are computed from
     * dns.size, so they follow any change to the question; toByte keeps only the low eight bits.
     */
    private val question = byteArrayOf(1, 'm'.code.toByte()) + byteArrayOf(7) + "youtube".toByteArray() +
        byteArrayOf(3) + "com".toByteArray() + byteArrayOf(0, 0, 1, 0, 1)
    private val dns = byteArrayOf(0x12, 0x34, 0x01, 0x00, 0, 1, 0, 0, 0, 0, 0, 0) + question
    private val packet = byteArrayOf(0x45, 0, 0, (28 + dns.size).toByte(), 0, 0, 0, 0, 64, 17, 0, 0,
        10, 111, 222.toByte(), 1, 10, 111, 222.toByte(), 2,
        0x9C.toByte(), 0x40, 0, 53, 0, (8 + dns.size).toByte(), 0, 0) + dns

    @Test
    fun blockedDnsQueryThroughTheVpnGetsNxdomain() {
        FocusEngine.start(ctx, FocusMode(0L, "Study", domains = listOf("youtube.com")), 30)
        val out = ByteArrayOutputStream()
        // handle takes the raw packet and writes any reply to the stream, so no real tunnel is
        // needed.
        Robolectric.buildService(FocusVpn::class.java).create().get().handle(packet, out)
        val reply = out.toByteArray()

        assertArrayEquals(packet.copyOfRange(16, 20), reply.copyOfRange(12, 16)) // from the DNS address
        assertArrayEquals(packet.copyOfRange(12, 16), reply.copyOfRange(16, 20)) // to the client
        // The UDP ports come back swapped relative to the query.
        assertArrayEquals(byteArrayOf(0, 53, 0x9C.toByte(), 0x40), reply.copyOfRange(20, 24))
        // The DNS reply follows the 20-byte IPv4 header and the 8-byte UDP header.
        val answer = reply.copyOfRange(28, reply.size)
        // The reply keeps the query's DNS id.
        assertArrayEquals(byteArrayOf(0x12, 0x34), answer.copyOfRange(0, 2))
        assertEquals(0x80, answer[2].toInt() and 0x80)  // a response
        assertEquals(3, answer[3].toInt() and 0x0F)     // NXDOMAIN
        // The question section after the 12-byte DNS header is echoed unchanged.
        assertArrayEquals(question, answer.copyOfRange(12, answer.size))
        var sum = 0
        // Adds the header's ten big-endian 16-bit words. With the carry folded in once, a valid
        // checksum makes the total 0xFFFF.
        for (i in 0 until 20 step 2) sum += ((reply[i].toInt() and 0xFF) shl 8) or (reply[i + 1].toInt() and 0xFF)
        assertEquals(0xFFFF, (sum and 0xFFFF) + (sum shr 16))  // IPv4 header checksum holds
    }

    /** On a device protect takes the socket's descriptor; a JDK DatagramSocket has none of Android's. */
    @Implements(VpnService::class)
    class ProtectingVpn : ShadowVpnService() {
        /**
         * Reports success without touching the socket, so handle can go on and forward the query.
         */
        @Implementation protected fun protect(socket: DatagramSocket) = true
    }

    @Test
    @Config(shadows = [ProtectingVpn::class])
    fun allowedDnsQueryGoesToTheFallbackResolverTheSettingNames() {
        // Points the fallback resolver at loopback, where the socket below listens on port 53.
        // commit makes the setting visible before the service reads it.
        ctx.getSharedPreferences("focuslock", Context.MODE_PRIVATE).edit().putString(FocusVpn.FALLBACK_DNS, "127.0.0.1").commit()
        DatagramSocket(null).use { resolver ->
            resolver.reuseAddress = true
            resolver.soTimeout = 5000
            resolver.bind(InetSocketAddress("127.0.0.1", 53))
            val out = ByteArrayOutputStream()
            // No session is running, so the query is not blocked and handle forwards it.
            Robolectric.buildService(FocusVpn::class.java).create().get().handle(packet, out)

            val query = DatagramPacket(ByteArray(512), 512).also { resolver.receive(it) }
            // Only the DNS payload is forwarded, without the IP and UDP headers.
            assertArrayEquals(dns, query.data.copyOf(query.length))
            // Changing two header bytes makes the answer differ from the query, so the bytes
            // written to out can only be the resolver's reply.
            val answer = dns.copyOf().also { it[2] = 0x81.toByte(); it[3] = 0x80.toByte() }
            resolver.send(DatagramPacket(answer, answer.size, query.socketAddress))
            // The reply arrives on another thread, so this polls up to 500 × 10 ms = 5 s for
            // output.
            repeat(500) { if (out.size() == 0) Thread.sleep(10) }
            // After the 28 header bytes, out holds the resolver's answer unchanged.
            assertArrayEquals(answer, out.toByteArray().copyOfRange(28, out.size()))
        }
    }

    @Test
    fun pinUnlockKeepsItsLockoutAndEmergencyExitSpendsAToken() {
        FocusStore.setPin("2468")
        val exam = FocusMode(0L, "Exam", lock = LockType.Pin)
        FocusEngine.start(ctx, exam, 60)
        // Four wrong tries start no wait; the fifth wrong try starts a lockout.
        repeat(4) { assertFalse(FocusEngine.unlock(ctx, "1111")) }
        assertEquals(0L, FocusStore.pinWaitMs())
        assertFalse(FocusEngine.unlock(ctx, "1111"))
        assertTrue(FocusStore.pinWaitMs() > 0)
        // During the lockout even the right PIN is refused.
        assertFalse(FocusEngine.unlock(ctx, "2468")) // still locked out
        // Moving the clock 31 seconds is enough to end this lockout.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31))
        assertTrue(FocusEngine.unlock(ctx, "2468"))
        assertNull(FocusStore.session.value)

        FocusEngine.start(ctx, exam.copy(lock = LockType.Perm), 60)
        // A Perm lock refuses even the right PIN.
        assertFalse(FocusEngine.unlock(ctx, "2468")) // a Perm lock has no PIN way out
        val left = FocusStore.tokensNow().left
        // emergencyExit ends the session and spends exactly one token.
        assertTrue(FocusEngine.emergencyExit(ctx))
        assertNull(FocusStore.session.value)
        assertEquals(left - 1, FocusStore.tokensNow().left)
    }

    @Test
    fun accessibilitySendsALockedAppHomeAndOpensTheBlockedScreenForIt() {
        install("com.example.game"); install("com.example.notes")
        FocusEngine.start(ctx, FocusMode(0L, "Study", allowed = setOf("com.example.notes")), 30)
        val blocker = Robolectric.buildService(FocusBlocker::class.java).create().get()
        // Simulates the system reporting that pkg's window came to the front.
        fun open(pkg: String) = blocker.onAccessibilityEvent(
            AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = pkg })

        open("com.example.notes")
        // An allowed app starts nothing.
        assertNull(shadowOf(ctx as Application).nextStartedActivity)
        open("com.example.game")
        // A locked app triggers the global Home action, then FocusBlockActivity opens with that
        // app's package as an extra.
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_HOME), shadowOf(blocker).globalActionsPerformed)
        val blocked = shadowOf(ctx).nextStartedActivity
        assertEquals("com.garvolor.app.focus.FocusBlockActivity", blocked.component?.className)
        assertEquals("com.example.game", blocked.getStringExtra(Intent.EXTRA_PACKAGE_NAME))
    }

    @Test
    fun modesAndSessionsKeepEveryFieldThroughTheirJson() {
        // FocusMode is built with positional arguments, so every field is set before the round
        // trip.
        val m = FocusMode(4, "Study", listOf("youtube.com"), setOf("com.example.notes"), 45, LockType.Perm, Look.Badge,
            true, setOf(1, 3), 22 * 60, 6 * 60)
        assertEquals(m, FocusMode.from(JSONObject(m.toJson().toString())))
        val s = Session(4, "Study", LockType.Perm, Look.Badge, 1_000, 2_000, m.allowed, m.domains, Method.Owner,
            setOf("com.example.game"), setOf("no_debugging_features"), true)
        assertEquals(s, Session.from(JSONObject(s.toJson().toString())))
    }

    @Test
    fun asDeviceOwnerASessionSuspendsTheLockedAppsUntilItEnds() {
        install("com.example.game")
        val dpm = FocusAdmin.dpm(ctx)
        // The shadow DevicePolicyManager makes the app device owner, so start picks Method.Owner.
        shadowOf(dpm).setDeviceOwner(FocusAdmin.component(ctx))
        val s = FocusEngine.start(ctx, FocusMode(0L, "Study"), 30)
        assertEquals(Method.Owner, s.method)
        // With no allowed apps, the only installed app other than this one is blocked.
        assertEquals(setOf("com.example.game"), s.blocked)
        assertTrue(dpm.isPackageSuspended(FocusAdmin.component(ctx), "com.example.game"))
        FocusEngine.end(ctx)
        // Ending the session lifts the suspension.
        assertFalse(dpm.isPackageSuspended(FocusAdmin.component(ctx), "com.example.game"))
    }
}
