package com.garvolor.app.sync

import java.io.File
import org.junit.rules.ExternalResource

/** Runs the sync server stand-in (stubs/SyncServer.java) on a free loopback port for a test class. */
class SyncServerRule : ExternalResource() {
    private lateinit var server: Process
    lateinit var url: String

    override fun before() {
        server = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path, "stubs/SyncServer.java", "0")
            .redirectErrorStream(true).start()
        url = server.inputStream.bufferedReader().readLine().substringAfter("listening on ")
    }

    override fun after() = server.destroy()
}
