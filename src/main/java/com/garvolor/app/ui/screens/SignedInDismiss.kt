/*
 * Clicking this button sets confirm to null, dropping the pending "out" or "delete" choice without
 * running either action.
 */
package com.garvolor.app.ui.screens

import R.l2_2
import U.d0_2
import androidx.compose.runtime.Composable

private class SignedInDismiss(
    private val confirm: d0_2,
) {
    @Composable
    operator fun invoke() {
        l2_2.l(
            onClick = { setConfirm(confirm, null) },
            content = `ComposableSingletons$AccountScreenKt`.lambda_20,
        )
    }
}
