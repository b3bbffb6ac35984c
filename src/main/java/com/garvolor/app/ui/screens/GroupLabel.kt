/*
 * Returns a composable lambda that draws a site group's name.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal fun groupLabel(name: String): @Composable () -> Unit = {
    Text(name)
}
