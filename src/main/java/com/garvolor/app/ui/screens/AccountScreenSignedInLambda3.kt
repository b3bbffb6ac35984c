/*
 * Renders a row with a web icon, a title and an explanation, then an Open button that opens a
 * fixed web address. The UriHandler comes from the composition and is passed to a companion helper
 * that does the actual opening.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Web
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp

internal class AccountScreenSignedInLambda3(
    private val columnScope: ColumnScope,
) {
    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Rounded.Web, null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(10.dp))
            Column {
                Text("Cobalt on the web", style = MaterialTheme.typography.titleMedium)
                Text(
                    "Sign in with the same account in your browser. Your data is decrypted only there.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // Composition locals can only be read during composition, so the handler is captured here
        // and closed over by onClick rather than looked up inside the click.
        val uriHandler = LocalUriHandler.current
        OutlinedButton(onClick = { openWebsite(uriHandler) }) { Text("Open") }
    }

    private companion object {
        /**
         * runCatching drops any exception thrown by openUri, so a failed open leaves the tap with
         * no visible effect instead of crashing.
         */
        fun openWebsite(uriHandler: UriHandler) {
            // A missing browser is ignored
            runCatching {
                uriHandler.openUri("https://cobalt.example/web/")
            }
        }
    }
}
