/*
 * Shows a Done pill only once device-owner setup is detected.
 */
package com.garvolor.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle

@Composable
internal fun SetupGuideDoneBadge(owner: MutableState<Boolean>) {
    if (owner.value) Pill("Done", Icons.Rounded.CheckCircle, true)
}
