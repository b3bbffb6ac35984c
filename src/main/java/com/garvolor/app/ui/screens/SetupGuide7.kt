/*
 * Supplies the content for cancelling the release confirmation. Its callback only sets
 * confirmReleaseState to false and leaves ownership untouched.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SetupGuide7(
    private val confirmReleaseState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        val onDismiss = remember { { confirmReleaseState.value = false } }
        TextButton(onDismiss) { Text("Cancel") }
    }
}
