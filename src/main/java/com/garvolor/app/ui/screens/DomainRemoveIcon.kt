/*
 * Returns a composable lambda that draws a close icon, described as "Remove <domain>", 18 dp in
 * size.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal fun domainRemoveIcon(domain: String): @Composable () -> Unit = {
    Icon(Icons.Rounded.Close, "Remove $domain", Modifier.size(18.dp))
}
