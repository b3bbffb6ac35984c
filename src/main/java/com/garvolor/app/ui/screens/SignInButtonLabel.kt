/*
 * Renders the sign-in button's content. While busy it shows a 20 dp indicator, a 10 dp gap and
 * a message chosen from Pow.checking; otherwise it shows the plain "Sign in" text.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.sync.Pow

internal class SignInButtonLabel(
    private val busy: State<Boolean>,
) {
    @Composable
    operator fun invoke() {
        if (busy.value) {
            // Pow.checking is read on every busy pass: true shows the human-check message, and
            // false shows "Unlocking…".
            val checking = Pow.checking.collectAsState()
            val modifier = Modifier
            CircularProgressIndicator(modifier.size(20.dp), MaterialTheme.colorScheme.onPrimary, 2.dp)
            Spacer(modifier.width(10.dp))
            Text(if (checking.value) "Checking you're human…" else "Unlocking…")
        } else {
            Text("Sign in")
        }
    }
}
