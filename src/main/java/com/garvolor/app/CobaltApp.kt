/*
 * The application: loads the Repo and Focus Lock stores, starts the account sync on the Repo and
 * registers the notification channels before any activity, widget or receiver of the app runs.
 */
package com.garvolor.app

import android.app.Application
import com.garvolor.app.data.Repo
import com.garvolor.app.focus.FocusStore
import com.garvolor.app.sync.Sync

class CobaltApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Repo.init(this)
        FocusStore.init(this)
        Sync.init(this)
        Notifications.createChannels(this)
    }
}
