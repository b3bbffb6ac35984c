/*
 * Holds a battery level and charging flag as one immutable value.
 */
package com.garvolor.app.ui.components

/**
 * Level accepts any Int, since no range is enforced here.
 */
data class BatteryInfo(val level: Int, val charging: Boolean)
