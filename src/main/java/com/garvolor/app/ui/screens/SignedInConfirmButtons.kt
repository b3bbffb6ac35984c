/*
 * Offers two buttons that only record which action awaits confirmation, "out" or "delete", in
 * confirm; neither button runs the action itself.
 */
package com.garvolor.app.ui.screens

import R.l2_2
import U.d0_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import g0.l_2

private class SignedInConfirmButtons(
    private val confirm: d0_2,
    private val busy: d0_2,
) {
    @Composable
    operator fun invoke() {
        // Both buttons check isBusy, so no new choice can be queued while an action started by
        // SignedInConfirmAction is still running.
        l2_2.j(
            onClick = { setConfirm(confirm, "out") },
            modifier = c_2.c(l_2.a, 1f),
            enabled = !isBusy(busy),
            content = `ComposableSingletons$AccountScreenKt`.lambda_18,
        )
        l2_2.l(
            onClick = { setConfirm(confirm, "delete") },
            modifier = c_2.c(l_2.a, 1f),
            enabled = !isBusy(busy),
            content = `ComposableSingletons$AccountScreenKt`.lambda_19,
        )
    }
}
