/*
 * Emits the pills that describe a running session: its lock label, the blocked app count, the
 * blocked site count only when domains is non-empty, and "System block" for Method.Owner or
 * "Accessibility block" for any other method.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Apps
import androidx.compose.material.icons.rounded.Key
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.runtime.Composable
import com.garvolor.app.focus.LockType
import com.garvolor.app.focus.Method
import com.garvolor.app.focus.Session

internal class LiveSessionPills(
    private val s: Session
) {
    @Composable
    operator fun invoke() {
        // The lock pill's icon is a lock only for LockType.Perm and a key for every other lock
        // type.
        Pill(s.lock.label, if (s.lock == LockType.Perm) Icons.Rounded.Lock else Icons.Rounded.Key, false, true)
        Pill(s.blocked.size.toString() + " apps blocked", Icons.Rounded.Apps)
        if (s.domains.isNotEmpty()) {
            Pill(s.domains.size.toString() + " sites blocked", Icons.Rounded.Language)
        }
        Pill(if (s.method == Method.Owner) "System block" else "Accessibility block", Icons.Rounded.Shield)
    }
}
