/*
 * Runs Sync.onForeground, waits five minutes and repeats until the coroutine is cancelled.
 */
package com.garvolor.app

import com.garvolor.app.sync.Sync
import kotlinx.coroutines.delay

suspend fun syncLoop() {
    while (true) {
        Sync.onForeground()
        delay(300_000L)        // 5 min
    }
}
