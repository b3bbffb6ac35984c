/*
 * Fires at the end of a focus session: records it through Repo.completeFocus and, when that
 * counted a finish, posts on the focus channel.
 */
package com.garvolor.app.alarm

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garvolor.app.Notifications
import com.garvolor.app.R
import com.garvolor.app.data.Repo

class FocusEndReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Repo.init(context)
        if (!Repo.completeFocus()) return
        val n = Notification.Builder(context, Notifications.CH_FOCUS)
            .setSmallIcon(R.drawable.ic_cobalt_widget)
            .setContentTitle("Focus session complete")
            .setContentText("${Repo.focusStats().sessionsToday} today · time for a break")
            .setContentIntent(Notifications.openApp(context, "focus"))
            .setAutoCancel(true)
            .build()
        context.getSystemService(NotificationManager::class.java).notify(FOCUS_NOTIFICATION, n)
    }

    companion object {
        const val FOCUS_NOTIFICATION = 2
    }
}
