/*
 * Shows the send button text, built from the given target's label. The text is fixed for the life
 * of this instance because t is a constructor value.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garvolor.app.eco.Ecosystem

/** The "Send with <target>" button label. */
class SendButtonLabel(
    private val t: Ecosystem.Target,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        scope: RowScope,
    ) {
        Text("Send with ${t.label}")
    }
}
