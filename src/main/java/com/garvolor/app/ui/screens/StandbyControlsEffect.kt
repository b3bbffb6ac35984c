/*
 * Adds a tap detector that flips a shared boolean, so anything reading that state shows or hides
 * the controls.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

// A tap anywhere shows or hides the standby controls
private fun Modifier.toggleControlsOnTap(controls: MutableState<Boolean>): Modifier =
    pointerInput(Unit) {
        // Each tap inverts the current value, so two taps restore the original state.
        detectTapGestures(onTap = { controls.value = !controls.value })
    }
