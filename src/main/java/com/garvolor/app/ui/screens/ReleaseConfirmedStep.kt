/*
 * Shows the final "You're set" card with a hint and a release button. The button records
 * confirmation in confirmRelease and is enabled only while no session is running.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garvolor.app.focus.Session

internal class ReleaseConfirmedStep(
    private val confirmRelease: MutableState<Boolean>,
    private val session: State<Session?>,
) {
    @Composable
    operator fun invoke() {
        FTitle("You're set", Icons.Rounded.CheckCircle)
        FHint(
            "Add your accounts back if you removed them. To uninstall Cobalt later, stop it being device owner first (only possible when no session is running).",
        )
        val onClick = remember { { confirmRelease.value = true } }
        OutlinedButton(onClick, enabled = session.value == null) { Text("Stop being device owner") }
    }
}
