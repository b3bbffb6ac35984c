/*
 * A single-line location text field bound to the shared location state, with a map-pin leading
 * icon. While the text is not blank, it adds a trailing OpenMapsAction that opens the text in a
 * maps app. For empty or whitespace-only text the trailing slot is null, so no action is shown.
 * Every edit goes straight into location through setLocation.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape

/** The location text field, writing into [location]. */
class LocationField(
    private val location: MutableState<String>,
    private val ctx: Context,
) : @Composable (
    AnimatedVisibilityScope,
) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        // The value is read once, so the shown text and the blank check agree within one
        // composition.
        val taken = location.value
        val trailing: (@Composable () -> Unit)? = if (taken.isNotBlank()) {
            { OpenMapsAction(scope, ctx, location)() }
        } else {
            null
        }
        TextField(
            value = taken,
            onValueChange = remember(location) { { setLocation(location, it) } },
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            label = { Text("Location") },
            leadingIcon = { Icon(Icons.Filled.LocationOn, contentDescription = null) },
            trailingIcon = trailing,
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
        )
    }
}

/** Writes the new value into [location] from a change callback. */
private fun setLocation(
    location: MutableState<String>,
    value: String,
) {
    location.value = value
}
