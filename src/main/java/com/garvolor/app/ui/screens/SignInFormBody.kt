/*
 * Lays out the form that asks for the previous password, as its message explains: a message, a
 * field for the old password, and a row with a submit button and a start-fresh button. The
 * constructor's state holders are shared with the caller. The field writes oldPass, submit
 * forwards the holders to goSignIn with the old password, and start-fresh only sets confirmFresh.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * busy gates both buttons, while error and needOld are only forwarded to the submit call.
 */
internal class SignInFormBody(
    private val oldPass: MutableState<String>,
    private val server: MutableState<String>,
    private val scope: CoroutineScope,
    private val user: MutableState<String>,
    private val pass: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val needOld: MutableState<Boolean>,
    private val confirmFresh: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        val spacing = 10.dp
        val modifier = Modifier

        Column(verticalArrangement = Arrangement.spacedBy(spacing)) {
            Text("Your Ripple password changed since this data was last synced. Enter the previous password once to unlock it, or start fresh with this phone's data.",
                style = MaterialTheme.typography.bodySmall)

            val oldPassword = oldPass.value
            // Each keystroke replaces oldPass.value with the whole new string.
            val onOldPassChange = remember(oldPass) { { value: String -> updateOldPassword(oldPass, value) } }
            OutlinedTextField(oldPassword, onOldPassChange, modifier.fillMaxWidth(1.0f),
                label = { Text("Previous password") }, visualTransformation = PasswordVisualTransformation(),
                singleLine = true, shape = RoundedCornerShape(16.dp))

            // Row holding the two buttons
            Row(horizontalArrangement = Arrangement.spacedBy(spacing)) {
                val onSubmit = remember(server, scope, user, pass, oldPass) {
                    { submitSignIn(scope, server, user, pass, oldPass, busy, error, needOld) }
                }
                // Submit is enabled only when busy is false and the old password is not blank.
                Button(onSubmit, enabled = !busy.value && !oldPass.value.isBlank()) { Text("Unlock") }

                // This handler needs no input because it only writes true into confirmFresh.
                val onStartFresh = remember { { markFreshStart(confirmFresh) } }
                // Start-fresh ignores the old-password text and is disabled only while busy.
                TextButton(onStartFresh, enabled = !busy.value) { Text("Start fresh") }
            }
        }
    }

    companion object {
        internal fun updateOldPassword(oldPass: MutableState<String>, s: String) { oldPass.value = s }
        /**
         * oldPass.value is read at click time, so the text typed most recently is the one sent,
         * along with every holder.
         */
        internal fun submitSignIn(scope: CoroutineScope, server: MutableState<String>, user: MutableState<String>, pass: MutableState<String>, oldPass: MutableState<String>, busy: MutableState<Boolean>, error: MutableState<String?>, needOld: MutableState<Boolean>) { goSignIn(scope, server, user, pass, busy, error, oldPass, needOld, oldPass.value) }
        /**
         * Only sets the flag to true; the start-fresh dialog resets it.
         */
        internal fun markFreshStart(confirmFresh: MutableState<Boolean>) { confirmFresh.value = true }
    }
}
