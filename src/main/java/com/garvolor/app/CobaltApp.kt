/*
 * The application: loads the Repo and Focus Lock stores, starts the account sync on the Repo,
 * registers the notification channels and loads the timers (setting their alarms again) before any
 * activity, widget or receiver of the app runs.
 */
package com.garvolor.app

import android.app.Application
import com.garvolor.app.data.Repo
import com.garvolor.app.focus.FocusStore
import com.garvolor.app.sync.Sync
import com.garvolor.app.timer.TimerEngine

class CobaltApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Repo.init(this)
        FocusStore.init(this)
        Sync.init(this)
        Notifications.createChannels(this)
        TimerEngine.init(this)
    }
}
