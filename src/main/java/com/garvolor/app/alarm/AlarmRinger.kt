/*
 * Sounds a ringing alarm. The alarms channel is silent, so the ringtone (looping, on the alarm
 * stream) and the vibration are played here; AlarmReceiver starts them and the ring screen's Snooze
 * and slide-to-stop end them.
 */
package com.garvolor.app.alarm

import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.garvolor.app.data.Alarm

object AlarmRinger {
    /** Minutes until a snoozed alarm rings again. */
    const val SNOOZE_MINUTES = 10

    private val attributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_ALARM)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build()
    private var ringtone: Ringtone? = null

    /** Plays the default alarm sound until stopped, and vibrates when the alarm asks for it. */
    fun start(ctx: Context, alarm: Alarm) {
        ringtone?.stop()
        ringtone = RingtoneManager.getRingtone(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))?.apply {
            audioAttributes = attributes
            if (Build.VERSION.SDK_INT >= 28) isLooping = true
            play()
        }
        if (alarm.vibrate) {
            ctx.getSystemService(Vibrator::class.java)
                .vibrate(VibrationEffect.createWaveform(longArrayOf(0L, 800L, 800L), 0), attributes)
        }
    }

    /** Silences the alarm and takes its notification away. */
    fun stop(ctx: Context, id: Int) {
        ringtone?.stop()
        ringtone = null
        ctx.getSystemService(Vibrator::class.java).cancel()
        ctx.getSystemService(NotificationManager::class.java).cancel(AlarmReceiver.ALARM_NOTIFICATION + id)
    }

    /** Silences the alarm and has it ring again SNOOZE_MINUTES from now. */
    fun snooze(ctx: Context, id: Int) {
        stop(ctx, id)
        AlarmScheduler.snooze(ctx, id, System.currentTimeMillis() + SNOOZE_MINUTES * 60_000L)
    }
}
