/*
 * Draws the settings card for the optional local DNS filter: a title, an explanation, a row with a
 * switch whose subtitle depends on method, an error hint taken from errState, and a note on
 * limits. The switch shows settings.dnsFilter, and every change goes through onDnsFilterToggled.
 * That method either writes FocusStore directly or passes a VPN consent intent to consent.a. In
 * the consent case it writes no setting, so the switch keeps its old value after the tap.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Language

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.garvolor.app.focus.FocusSettings
import com.garvolor.app.focus.FocusStore
import com.garvolor.app.focus.FocusVpn
import com.garvolor.app.focus.Method

internal class WebsiteCardContent(
    private val settings: FocusSettings,
    private val ctx: Context,
    private val method: Method,
    private val consent: ActivityResultLauncher<Intent>,
    private val errState: MutableState<String?>,
) {
    companion object {
        // Turning the filter on asks for VPN consent first unless the app is device owner.
        private fun onDnsFilterToggledAction(ctx: Context, method: Method, consent: ActivityResultLauncher<Intent>, on: Boolean): Unit = when {
            // Switching off needs no consent and always stores false at once.
            !on -> Unit.also { FocusStore.setDnsFilter(false) }
            else -> Unit.also {
                // Only a non-null intent with a non-owner method goes to consent.a. A null intent,
                // or method Owner, stores true immediately; for example, Owner with a non-null
                // intent still calls setDnsFilter(true).
                val intent = FocusVpn.consentIntent(ctx)
                if (intent != null && method != Method.Owner) consent.launch(intent)
                else FocusStore.setDnsFilter(true)
            }
        }

        fun onDnsFilterToggled(ctx: Context, method: Method, consent: ActivityResultLauncher<Intent>, on: Boolean): Unit = onDnsFilterToggledAction(ctx, method, consent, on)
    }

    @Composable
    operator fun invoke(scope: ColumnScope) {
        FTitle("Websites in other browsers", Icons.Rounded.Language)
        FHint("Reef always blocks a mode's sites itself. To block them in Chrome and other browsers too, Cobalt can run a local DNS filter while a session is on. It uses Android's VPN slot but sends nothing anywhere new: only DNS lookups pass through it, blocked sites get \u201cnot found\u201d, and everything else goes to your normal DNS.")
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).heightIn(min = 48.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column the remaining width, which pushes the switch to the
            // end of the row.
            Column(Modifier.weight(1f)) {
                Text("Local DNS filter", style = MaterialTheme.typography.bodyLarge)
                // The subtitle wording follows the same Owner check that the toggle logic uses.
                val note = if (method == Method.Owner)
                    "Starts and stays on by itself as an always-on VPN during sessions"
                else "Asks once for VPN permission"
                Text(
                    note,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The checked value comes from settings, not from the tap, so the switch moves only
            // when the stored setting changes.
            Switch(
                checked = settings.dnsFilter,
                onCheckedChange = { on -> onDnsFilterToggled(ctx, method, consent, on) },
            )
        }
        val werr = errState.value
        // The error message sits under the switch row in the error colour and disappears when
        // errState is null.
        if (werr != null) FHint(werr, MaterialTheme.colorScheme.error)
        FHint("Limits: browsers with their own secure DNS (Chrome \u201cUse secure DNS\u201d with a chosen provider, Firefox DNS over HTTPS) and Private DNS set to a hostname skip the filter; pages already open can keep working for a few minutes; only one VPN can run at a time.")
    }
}
