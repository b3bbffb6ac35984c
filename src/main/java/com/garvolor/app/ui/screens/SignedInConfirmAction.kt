/*
 * Runs the chosen action: a click clears the pending choice in confirm, sets busy, then starts a
 * block through E_2.s on scope that makes the Sync call.
 */
package com.garvolor.app.ui.screens

import K3.B_2
import K3.E_2
import R.g5
import R.l2_2
import S0.k_2
import U.d0_2
import androidx.compose.runtime.Composable
import com.garvolor.app.sync.Sync

private class SignedInConfirmAction(
    private val scope: B_2,
    private val what: String,
    private val confirm: d0_2,
    private val busy: d0_2,
) {
    @Composable
    operator fun invoke() {
        l2_2.l(
            onClick = {
                setConfirm(confirm, null)
                setBusy(busy, true)
                E_2.s(scope) {
                    // Failures are ignored; the busy flag is cleared either way.
                    runCatching {
                        // Any value other than exactly "out" deletes the server copy, so a
                        // misspelled what never signs out.
                        if (what == "out") Sync.signOut() else Sync.deleteServerCopy()
                    }
                    setBusy(busy, false)
                }
            },
            content = {
                val action = if (what == "out") "Sign out" else "Delete"
                g5.b(
                    action,
                    fontWeight = k_2.l,
                )
            },
        )
    }
}
