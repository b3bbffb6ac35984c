/*
 * An icon-button action that opens the current location text in a maps app through a geo: VIEW
 * intent. The click lambda is remembered against the scope, the context and the location state. It
 * reads location.value only at click time, so later edits are picked up without rebuilding the
 * lambda.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** The trailing open-in-maps action of the location field. */
class OpenMapsAction(
    private val thisAnimatedVisibility: AnimatedVisibilityScope,
    private val ctx: Context,
    private val location: MutableState<String>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val onClick = remember(thisAnimatedVisibility, ctx, location) { { openMaps(thisAnimatedVisibility, ctx, location) } }
        IconButton(
            onClick = onClick,
            content = {},
        )
    }
}

/** Opens [location] in a maps app, showing a toast when that fails. */
private fun openMaps(
    scope: AnimatedVisibilityScope,
    context: Context,
    location: MutableState<String>,
) {
    // startActivity throws when no activity can handle the intent; runCatching turns that into a
    // failure result, so a toast is shown instead of a crash.
    val navigated = runCatching {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("geo:0,0?q=${Uri.encode(location.value)}"),
            ),
        )
    }
    if (navigated.isFailure) Toast.makeText(context, "No maps app found", Toast.LENGTH_SHORT).show()
}
