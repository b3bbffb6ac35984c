package com.garvolor.app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider

/**
 * A process restart for the Repo singleton, which outlives Robolectric's per-test application:
 * forgets what it loaded so Repo.init reads this test's preferences again ([fresh] also drops the
 * tombstones kept in memory).
 */
fun restartRepo(fresh: Boolean = false, ctx: Context = ApplicationProvider.getApplicationContext()) {
    Repo::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
    if (fresh) (Repo::class.java.getDeclaredField("tombs").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    Repo.init(ctx)
}
