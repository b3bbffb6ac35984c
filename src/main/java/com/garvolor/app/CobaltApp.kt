/*
 * The application: loads the Repo store and registers the notification channels before any
 * activity, widget or receiver of the app runs.
 */
package com.garvolor.app

import android.app.Application
import com.garvolor.app.data.Repo

class CobaltApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Repo.init(this)
        Notifications.createChannels(this)
    }
}
