/*
 * The account overlay: signed out, the sign-in form (server, username, password; the previous
 * password when the vault was wrapped with another one); signed in, the sync panel, the signed-in
 * devices, Cobalt on the web, and sign out / delete the server copy behind a confirmation.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.garvolor.app.sync.AccountState
import com.garvolor.app.sync.Device
import com.garvolor.app.sync.NeedsOldPassword
import com.garvolor.app.sync.Sync
import com.garvolor.app.ui.components.WidgetCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountScreen(onClose: () -> Unit) {
    val st = Sync.state.collectAsState()
    OverlayScaffold("Account", onClose) {
        if (st.value.signedIn) SignedIn(st) else SignInForm()
    }
}

@Composable
private fun SignInForm() {
    val scope = rememberCoroutineScope()
    val server = remember { mutableStateOf(Sync.server) }
    val user = remember { mutableStateOf("") }
    val pass = remember { mutableStateOf("") }
    val show = remember { mutableStateOf(false) }
    val oldPass = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val needOld = remember { mutableStateOf(false) }
    val confirmFresh = remember { mutableStateOf(false) }

    Text("Sync your planner", style = MaterialTheme.typography.titleLarge)
    Hint("Tasks and calendar are encrypted on this phone with a key that only your password opens. A new username makes a new account.")
    OutlinedTextField(server.value, { server.value = it }, Modifier.fillMaxWidth(), label = { Text("Server") }, singleLine = true)
    OutlinedTextField(user.value, { user.value = it }, Modifier.fillMaxWidth(), label = { Text("Username") }, singleLine = true)
    OutlinedTextField(
        pass.value, { pass.value = it }, Modifier.fillMaxWidth(),
        label = { Text("Password") }, singleLine = true,
        visualTransformation = if (show.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        trailingIcon = { PasswordVisibilityToggle(show)() },
    )
    Button(
        onClick = { goSignIn(scope, server, user, pass, busy, error, oldPass, needOld) },
        modifier = Modifier.fillMaxWidth(),
        enabled = !busy.value && user.value.isNotBlank() && pass.value.isNotEmpty(),
    ) { SignInButtonLabel(busy)() }
    AnimatedVisibility(error.value != null) { SignInErrorText(error)() }
    AnimatedVisibility(needOld.value) { SignInFormBody(oldPass, server, scope, user, pass, busy, error, needOld, confirmFresh)() }

    if (confirmFresh.value) {
        AlertDialog(
            onDismissRequest = { confirmFresh.value = false },
            title = { Text("Start fresh?") },
            text = { Text("The synced copy is replaced with this phone's data.") },
            confirmButton = {
                TextButton({
                    confirmFresh.value = false
                    goSignIn(scope, server, user, pass, busy, error, oldPass, needOld, fresh = true)
                }) { Text("Start fresh") }
            },
            dismissButton = { TextButton({ confirmFresh.value = false }) { Text("Cancel") } },
        )
    }
}

/**
 * Signs in to the typed server with the form's holders: [old] is the previous password of a
 * vault wrapped with another one, [fresh] replaces the synced copy with this phone's data.
 */
internal fun goSignIn(
    scope: CoroutineScope, server: MutableState<String>, user: MutableState<String>, pass: MutableState<String>,
    busy: MutableState<Boolean>, error: MutableState<String?>, oldPass: MutableState<String>, needOld: MutableState<Boolean>,
    old: String? = null, fresh: Boolean = false,
) {
    scope.launch {
        busy.value = true
        error.value = null
        try {
            Sync.setServer(server.value)
            Sync.signIn(user.value, pass.value, old, fresh)
            needOld.value = false
            oldPass.value = ""
        } catch (e: NeedsOldPassword) {
            needOld.value = true
        } catch (e: Exception) {
            error.value = e.message ?: "Couldn't sign in"
        }
        busy.value = false
    }
}

@Composable
private fun SignedIn(st: State<AccountState>) {
    val scope = rememberCoroutineScope()
    // Ticks so that "Synced … ago" stays current.
    val now = produceState(System.currentTimeMillis()) {
        while (true) {
            delay(30_000)
            value = System.currentTimeMillis()
        }
    }
    val confirm = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }

    Text("Signed in as @${st.value.username}", style = MaterialTheme.typography.titleLarge)
    WidgetCard(Modifier.fillMaxWidth()) { AccountScreenSignedInLambda2(scope, st, now)() }
    WidgetCard(Modifier.fillMaxWidth()) { Devices(scope, st.value.newDevice) }
    WidgetCard(Modifier.fillMaxWidth()) { AccountScreenSignedInLambda3(this)() }
    SignedInConfirmButtons(confirm, busy)()

    confirm.value?.let { what ->
        AlertDialog(
            onDismissRequest = { confirm.value = null },
            title = { Text(if (what == "out") "Sign out?" else "Delete the server copy?") },
            text = {
                Text(
                    if (what == "out") "Your data stays on this phone and stops syncing."
                    else "The encrypted copy on the server is deleted; this phone keeps its data."
                )
            },
            confirmButton = { SignedInConfirmAction(scope, what, confirm, busy)() },
            dismissButton = { SignedInDismiss(confirm)() },
        )
    }
}

/** The account's signed-in devices; any but this one can be signed out. */
@Composable
private fun Devices(scope: CoroutineScope, newDevice: Boolean) {
    var devices by remember { mutableStateOf<List<Device>>(emptyList()) }
    LaunchedEffect(Unit) { devices = runCatching { Sync.sessions() }.getOrDefault(emptyList()) }
    Text("Devices", style = MaterialTheme.typography.titleMedium)
    if (newDevice) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("A new device signed in. Not you? Revoke it below.", Modifier.weight(1f), color = MaterialTheme.colorScheme.error)
            TextButton({ Sync.dismissNewDevice() }) { Text("OK") }
        }
    }
    devices.forEach { d ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(if (d.current) "${d.name} (this phone)" else d.name)
                Hint(listOfNotNull(d.device, d.country, "active " + ago(System.currentTimeMillis() - d.lastUsed)).joinToString(" · "))
            }
            if (!d.current) {
                TextButton({
                    scope.launch {
                        runCatching { Sync.revokeSession(d.id) }
                        devices = runCatching { Sync.sessions() }.getOrDefault(devices)
                    }
                }) { Text("Revoke") }
            }
        }
    }
}

/** How long ago [ms] milliseconds were: "just now", "5 min ago", "3 h ago", "2 d ago". */
internal fun ago(ms: Long): String {
    val min = ms / 60_000
    return when {
        min < 1 -> "just now"
        min < 60 -> "$min min ago"
        min < 24 * 60 -> "${min / 60} h ago"
        else -> "${min / (24 * 60)} d ago"
    }
}
