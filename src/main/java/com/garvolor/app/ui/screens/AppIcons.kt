/*
 * The icons several screens share, from the Material rounded set.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ExitToApp
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.BatteryChargingFull
import androidx.compose.material.icons.rounded.CenterFocusStrong
import androidx.compose.material.icons.rounded.DarkMode
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Repeat
import androidx.compose.material.icons.rounded.RestartAlt
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.ui.graphics.vector.ImageVector

object AppIcons {
    fun add(): ImageVector = Icons.Rounded.Add
    fun charging(): ImageVector = Icons.Rounded.BatteryChargingFull
    fun darkMode(): ImageVector = Icons.Rounded.DarkMode
    fun done(): ImageVector = Icons.Rounded.Done
    fun exit(): ImageVector = Icons.AutoMirrored.Rounded.ExitToApp
    fun focus(): ImageVector = Icons.Rounded.CenterFocusStrong
    fun pause(): ImageVector = Icons.Rounded.Pause
    fun play(): ImageVector = Icons.Rounded.PlayArrow
    fun repeat(): ImageVector = Icons.Rounded.Repeat
    fun reset(): ImageVector = Icons.Rounded.RestartAlt
    fun stop(): ImageVector = Icons.Rounded.Stop
}
