/*
 * Supplies the content for a release confirmation. When triggered, its remembered callback calls
 * FocusAdmin.releaseOwner and then re-reads FocusAdmin.isOwner into ownerState instead of assuming
 * the release worked. Finally it sets confirmReleaseState to false.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garvolor.app.focus.FocusAdmin

internal class SetupGuide6(
    private val ctx: Context,
    private val ownerState: MutableState<Boolean>,
    private val confirmReleaseState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        val onConfirm = remember(ctx) {
            {
                FocusAdmin.releaseOwner(ctx)
                ownerState.value = FocusAdmin.isOwner(ctx)
                confirmReleaseState.value = false
            }
        }
        TextButton(onConfirm) { Text("Release") }
    }
}
