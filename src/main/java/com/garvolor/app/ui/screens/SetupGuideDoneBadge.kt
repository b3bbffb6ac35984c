/*
 * Shows a Done pill only once device-owner setup is detected.
 */
package com.garvolor.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import P.b_2

@Composable
internal fun SetupGuideDoneBadge(owner: MutableState<Boolean>) {
    if (owner.value) Pill("Done", b_2.h(), true)
}
