/*
 * Checks how a Repo change is announced to other apps. The content resolver notifies
 * Ecosystem.BASE at once. The ACTION_DATA_CHANGED broadcast waits on the main looper until changes
 * stop, and the wait restarts with each new change. It then goes out once to each of three
 * packages.
 */
package com.garvolor.app.eco

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garvolor.app.data.Repo
import com.garvolor.app.data.restartRepo
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A data change notifies the provider URI at once and broadcasts after a quiet second. */
@RunWith(RobolectricTestRunner::class)
class EcosystemTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Before fun start() = restartRepo(fresh = true)

    private fun changeBroadcasts() = shadowOf(ctx as android.app.Application).broadcastIntents
        .filter { it.action == Ecosystem.ACTION_DATA_CHANGED }

    @Test
    fun changeNotifiesThenBroadcastsOnceAfterTheQuietSecond() {
        val looper = shadowOf(Looper.getMainLooper())
        // Runs the looper past any broadcast left pending by setup, then clears the notified URIs,
        // so only this test's changes are counted.
        looper.idleFor(Duration.ofSeconds(2))
        val before = changeBroadcasts().size
        shadowOf(ctx.contentResolver).notifiedUris.clear()

        Repo.addTask("One")
        assertEquals(Ecosystem.BASE, shadowOf(ctx.contentResolver).notifiedUris.last().uri)
        looper.idleFor(Duration.ofMillis(600))
        Repo.addTask("Two")
        looper.idleFor(Duration.ofMillis(600))
        // 1200 ms after the first change and 600 ms after the second, nothing has been sent, so
        // the second change restarted the wait.
        assertEquals(before, changeBroadcasts().size)
        // Now 1100 ms have passed since the last change, which is past the quiet second.
        looper.idleFor(Duration.ofMillis(500))
        val sent = changeBroadcasts().drop(before)
        // One broadcast per package, in this order, for both changes together.
        assertEquals(listOf(Ecosystem.PKG_TIDE, Ecosystem.PKG_RIPPLE, Ecosystem.PKG_SONAR), sent.map { it.`package` })
    }
}
