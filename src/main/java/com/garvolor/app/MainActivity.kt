/*
 * Hosts the Compose UI behind an animated splash screen and passes a destination string from
 * launching or later intents into CobaltRoot. The destination sits in one Compose state field:
 * onCreate fills it from the first launch intent, onNewIntent overwrites it, and CobaltRoot's
 * onDestConsumed callback clears it so it is acted on once. Bar styling follows the theme's dark
 * flag.
 */
package com.garvolor.app

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AnticipateInterpolator
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.garvolor.app.ui.theme.CobaltTheme
import com.garvolor.app.ui.theme.LocalIsDark

class MainActivity : ComponentActivity() {

    /**
     * Compose state, so writes from onNewIntent or onDestConsumed recompose CobaltRoot with the new
     * value.
     */
    private val dest = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires installation before super.onCreate.
        val splash = installSplashScreen()
        super.onCreate(savedInstanceState)

        // Scale the icon and fade the splash out; remove it at once if the animation cannot run.
        splash.setOnExitAnimationListener { sp ->
            runCatching {
                val icon = sp.iconView
                val scale = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(icon, View.SCALE_X, 1f, 1.8f),
                        ObjectAnimator.ofFloat(icon, View.SCALE_Y, 1f, 1.8f),
                        ObjectAnimator.ofFloat(sp.view, View.ALPHA, 1f, 0f),
                    )
                    duration = 450L
                    interpolator = AnticipateInterpolator(0.8f)
                    doOnEndCompat(this) { sp.remove() }
                    start()
                }
                scale
            }.onFailure { sp.remove() }
        }
        enableEdgeToEdge()

        // Skipped on recreation so a restored activity does not re-deliver the launch destination
        // again.
        if (savedInstanceState == null) dest.value = intent?.getStringExtra(EXTRA_DEST)

        setContent {
            CobaltTheme {
                val isDark = LocalIsDark.current
                // Keyed on isDark, so bar styles are reapplied whenever the theme switches between
                // light and dark.
                LaunchedEffect(isDark) {
                    val style = if (isDark) {
                        SystemBarStyle.dark(scrim = Color.TRANSPARENT)
                    } else {
                        SystemBarStyle.light(scrim = Color.TRANSPARENT, darkScrim = Color.TRANSPARENT)
                    }
                    enableEdgeToEdge(
                        statusBarStyle = style,
                        navigationBarStyle = style,
                    )
                }
                CobaltRoot(dest = dest.value, onDestConsumed = { dest.value = null })
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without the extra sets dest to null, dropping any pending destination.
        dest.value = intent.getStringExtra(EXTRA_DEST)
    }

    companion object {
        const val EXTRA_DEST = "dest"
    }
}
