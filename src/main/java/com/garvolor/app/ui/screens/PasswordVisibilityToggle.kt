/*
 * Renders a button whose click flips a shared Boolean state and whose content is an icon and
 * description that follow that state. The click lambda calls togglePasswordVisibility; the content
 * reads show.value on every pass to choose between the Rounded.VisibilityOff and Rounded.Visibility
 * icons.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Holds only the show state object: the click writes it and the content lambda reads it, so the
 * icon and the label follow the same value.
 */
internal class PasswordVisibilityToggle(
    private val show: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // The click handler is created once and never rebuilt when show changes. That is enough
        // because it reads show.value when clicked rather than capturing the Boolean.
        val onClick = remember { { togglePasswordVisibility(show) } }
        IconButton(onClick = onClick) {
            // A true show pairs the Rounded.VisibilityOff icon with the "Hide password" text, so
            // icon and label describe what the next click will do.
            Icon(
                if (show.value) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
                if (show.value) "Hide password" else "Show password",
            )
        }
    }

    companion object {
        /**
         * Flips the Boolean: false becomes true and true becomes false; the content lambda reads
         * the new value on its next pass.
         */
        internal fun togglePasswordVisibility(show: MutableState<Boolean>) { show.value = !show.value }
    }
}
