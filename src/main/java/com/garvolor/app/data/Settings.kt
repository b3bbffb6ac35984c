package com.garvolor.app.data

import com.garvolor.app.ui.theme.ThemeConfig

/**
 * App-wide preferences.
 */
data class Settings(
    val autoStandby: Boolean = true,
    val standbyNight: Boolean = false,
    val weekStart: Int = 1,
    val deviceCalendars: Boolean = false,
    val theme: ThemeConfig = ThemeConfig(),
)
