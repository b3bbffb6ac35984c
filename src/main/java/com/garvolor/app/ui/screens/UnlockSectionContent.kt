/*
 * Wraps the lock-type picker and a matching hint in a card, passing mode and onChange straight
 * through to the picker.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LockOpen
import androidx.compose.runtime.Composable
import com.garvolor.app.focus.FocusMode
import com.garvolor.app.focus.LockType

@Composable
internal fun UnlockSection(mode: FocusMode, onChange: (FocusMode) -> Unit) {
    FCard {
        FTitle("Unlock", Icons.Rounded.LockOpen)
        LockTypeSegment(mode, onChange)
        // Only LockType.Pin gets the PIN text; every other lock type shows the emergency-token
        // text.
        FHint(
            if (mode.lock == LockType.Pin)
                "Your Focus Lock PIN ends the session early."
            else
                "Once it starts, the phone stays locked until the end time. The only way out is one of your 8 emergency exit tokens."
        )
    }
}
