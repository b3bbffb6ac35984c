/*
 * Returns a composable lambda that draws the given domain string.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal fun domainChipLabel(domain: String): @Composable () -> Unit = {
    Text(domain)
}
