/*
 * Runs a VPN whose tunnel receives only packets sent to the virtual DNS server address, and
 * answers those DNS queries itself. onStartCommand checks the FocusStore session and either tears
 * the tunnel down or opens it once. open starts a reader thread running loop, which parses each
 * packet, answers blocked names at once and hands the rest to a six-thread pool that forwards them
 * to a real resolver over a protected socket. The reader thread and the pool threads share one
 * output stream, so every reply goes through the synchronized write. startFor and stop are the
 * entry points other code calls.
 */
package com.garvolor.app.focus

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.Executors

/**
 * A DNS-only VPN. Only the virtual DNS server address is routed into the
 * tunnel, so all other traffic stays on the real network. This app is
 * excluded from the tunnel, so the service queries upstream DNS over the
 * real underlying network.
 */
class FocusVpn : VpnService() {
    /**
     * Non-null exactly while a tunnel is open; onStartCommand treats null as the cue to call open,
     * so repeated start commands never open a second tunnel.
     */
    @Volatile private var tun: ParcelFileDescriptor? = null
    /**
     * The reader thread checks this on every pass; it is volatile so the false written by shutdown
     * on another thread is seen and the loop ends.
     */
    @Volatile private var running = false
    private var thread: Thread? = null
    /**
     * Fixed at six threads, so at most six upstream lookups run at once and further queries queue,
     * each lookup waiting up to the 5000 ms socket timeout.
     */
    private val pool = Executors.newFixedThreadPool(6)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        FocusStore.init(this)
        val s = FocusStore.session.value
        // Stops on an explicit stop action, on a missing session, or when the session's vpn flag
        // is off; START_NOT_STICKY keeps the system from restarting the service after that.
        if (intent?.action == ACTION_STOP || s == null || !s.vpn) {
            shutdown(); stopSelf(); return START_NOT_STICKY
        }
        if (tun == null) open()
        return START_STICKY
    }

    private fun open() {
        // Routing only DNS_ADDR/32 means the tunnel sees nothing but traffic to the advertised DNS
        // server; blocking mode makes reads on the descriptor wait for a packet.
        val b = Builder()
            .setSession("Cobalt Focus Lock")
            .addAddress(TUN_ADDR, 32)
            .addDnsServer(DNS_ADDR)
            .addRoute(DNS_ADDR, 32)
            .setBlocking(true)
        // Excluding this package keeps its own upstream queries out of the tunnel; a failure here
        // is ignored because forward also calls protect on each socket.
        try { b.addDisallowedApplication(packageName) } catch (_: Throwable) {}
        val pfd = try {
            b.establish()
        } catch (t: Throwable) {
            Log.w(TAG, "establish failed", t); null
        }
        if (pfd == null) {
            // No VPN consent yet.
            Log.w(TAG, "no VPN consent; DNS filter off")
            stopSelf(); return
        }
        tun = pfd
        running = true
        // tun and running are set before the thread starts, so its first check of running already
        // sees true.
        thread = Thread(Runnable { loop(pfd) }, "focus-dns").also { it.start() }
        Log.i(TAG, "DNS filter on, upstream=${upstream()?.hostAddress}")
    }

    private fun loop(pfd: ParcelFileDescriptor) {
        val input = FileInputStream(pfd.fileDescriptor)
        val output = FileOutputStream(pfd.fileDescriptor)
        // Each read returns one packet; it is copied out at the next step so the buffer can be
        // reused while pool threads still hold the copy.
        val buf = ByteArray(32767)
        while (running) {
            val n = try { input.read(buf) } catch (_: Throwable) { -1 }
            // A failed read means the descriptor is no longer usable, so the loop exits; an empty
            // read is skipped and the loop reads again while running is set.
            if (n < 0) break
            if (n == 0) continue
            handle(buf.copyOf(n), output)
        }
    }

    /** Answers one packet read from the tunnel, writing any reply to [output]. */
    internal fun handle(pkt: ByteArray, output: OutputStream) {
        // Packets that parseQuery rejects are dropped with no reply.
        val q = Dns.parseQuery(pkt) ?: return
        // Blocked names are answered on the reader thread with no upstream traffic; all other
        // queries go to the pool so a slow resolver never stalls reading.
        if (FocusEngine.blockedDomain(q.name) != null) {
            write(output, Dns.wrap(q, Dns.nxdomain(q.dns)))
        } else {
            pool.execute { answerQuery(q, output) }
        }
    }

    private fun answerQuery(q: Dns.Query, output: OutputStream) {
        // When forwarding fails, nothing is written and the client's own DNS timeout applies; a
        // reply is combined with the original query by Dns.wrap before it goes back into the
        // tunnel.
        val resp = forward(q.dns) ?: return
        write(output, Dns.wrap(q, resp))
    }

    private fun forward(dns: ByteArray): ByteArray? {
        val upstream = upstream() ?: return null
        return try {
            DatagramSocket().use { sock ->
                protect(sock) // keep the socket off the tunnel
                // Binding to the underlying network also pins the query to the real Wi-Fi or
                // cellular link; if binding fails, the default route is used.
                underlying()?.let { net -> try { net.bindSocket(sock) } catch (_: Throwable) {} }
                sock.soTimeout = 5000
                sock.send(DatagramPacket(dns, dns.size, upstream, 53))
                // Replies longer than 4096 bytes are truncated to the buffer size.
                val rb = ByteArray(4096)
                val rp = DatagramPacket(rb, rb.size)
                sock.receive(rp)
                rb.copyOf(rp.length)
            }
        } catch (t: Throwable) {
            // Timeouts and network errors both yield null.
            null
        }
    }

    /** First non-VPN network with internet access (the real Wi-Fi/cellular). */
    private fun underlying(): Network? {
        val cm = getSystemService(ConnectivityManager::class.java)
        // The first match in allNetworks order wins; when none matches, upstream falls back to the
        // fixed address.
        return cm.allNetworks.firstOrNull { net ->
            val caps = cm.getNetworkCapabilities(net) ?: return@firstOrNull false
            !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }

    /** The real upstream resolver (learned from the underlying network), else 1.1.1.1. */
    private fun upstream(): InetAddress? {
        val cm = getSystemService(ConnectivityManager::class.java)
        val u = underlying()
        val servers = u?.let { cm.getLinkProperties(it) }?.dnsServers ?: emptyList()
        // Prefers an IPv4 resolver, then any resolver, then the fixed address; for servers listed
        // as [IPv6, IPv4], the IPv4 one is returned. The fixed address is the focuslock prefs'
        // FALLBACK_DNS value when one is stored (e.g. 127.0.0.1 for a run on this machine).
        return servers.firstOrNull { it is Inet4Address }
            ?: servers.firstOrNull()
            ?: try { InetAddress.getByName(getSharedPreferences("focuslock", MODE_PRIVATE).getString(FALLBACK_DNS, "1.1.1.1")) } catch (_: Throwable) { null }
    }

    /**
     * Locks the service instance, so the reader thread and pool threads never interleave the bytes
     * of two replies; write errors are dropped.
     */
    @Synchronized
    private fun write(output: OutputStream, data: ByteArray) {
        try { output.write(data) } catch (_: Throwable) {}
    }

    private fun shutdown() {
        // running is cleared before the descriptor closes, so the reader treats any failing read
        // that follows as a reason to exit rather than retry.
        running = false
        try { tun?.close() } catch (_: Throwable) {}
        tun = null
        thread?.interrupt()
        thread = null
    }

    override fun onRevoke() {
        shutdown(); super.onRevoke()
    }

    override fun onDestroy() {
        // Only onDestroy shuts the pool down; shutdowns from onRevoke or the stop action leave it
        // ready for a later open.
        shutdown(); pool.shutdownNow(); super.onDestroy()
    }

    companion object {
        private const val TAG = "FocusLock"
        const val ACTION_STOP = "com.garvolor.app.focus.VPN_STOP"
        const val TUN_ADDR = "10.111.222.1"
        const val DNS_ADDR = "10.111.222.2"
        const val FALLBACK_DNS = "dns_fallback"

        /** Consent/prepare intent if the user hasn't granted VPN permission. */
        fun consentIntent(ctx: Context): Intent? = try {
            VpnService.prepare(ctx)
        } catch (_: Throwable) { null }

        /** Start the DNS filter. As Device Owner, first registers this app
         *  as the always-on VPN package. */
        fun startFor(ctx: Context) {
            // Always-on is set before the consent check; lockdown false lets other traffic flow
            // when the VPN is down.
            if (FocusAdmin.isOwner(ctx)) {
                try {
                    FocusAdmin.dpm(ctx).setAlwaysOnVpnPackage(
                        FocusAdmin.component(ctx), ctx.packageName, /*lockdown*/ false)
                } catch (t: Throwable) { Log.w(TAG, "always-on VPN failed", t) }
            }
            // prepare returns an intent when consent is still needed; if it throws, consentIntent
            // returns null and the start goes ahead.
            if (consentIntent(ctx) != null) { Log.w(TAG, "VPN not allowed yet; DNS filter not started"); return }
            try { ctx.startService(Intent(ctx, FocusVpn::class.java)) } catch (t: Throwable) { Log.w(TAG, "vpn start failed", t) }
        }

        /** Stop DNS filter and release the always-on VPN setting. */
        fun stop(ctx: Context) {
            if (FocusAdmin.isOwner(ctx)) {
                try {
                    val dpm = FocusAdmin.dpm(ctx)
                    // Clears always-on only when it names this app, so another package's setting
                    // is left alone.
                    if (dpm.getAlwaysOnVpnPackage(FocusAdmin.component(ctx)) == ctx.packageName)
                        dpm.setAlwaysOnVpnPackage(FocusAdmin.component(ctx), null, false)
                } catch (_: Throwable) {}
            }
            // The stop is delivered as a start command carrying ACTION_STOP, so shutdown runs
            // inside the service instance.
            try { ctx.startService(Intent(ctx, FocusVpn::class.java).setAction(ACTION_STOP)) } catch (_: Throwable) {}
        }
    }

}
