/*
 * Heading and explanation for the device-owner setup step, with the Done badge added to the title
 * once owner is true.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Shield

@Composable
internal fun SetupGuideStepContent(owner: MutableState<Boolean>, scope: ColumnScope) {
    // The badge is passed as the title's trailing content, so it recomposes with owner.
    FTitle("Best: system block (device owner)", Icons.Rounded.Shield) { SetupGuideDoneBadge(owner) }
    FHint(
        "This is how Android's own Digital Wellbeing pauses apps. Blocked apps turn grey in your launcher and tapping one shows a small system dialog: “This app is blocked by Focus Lock”. Android holds the block itself, so closing Cobalt, rebooting or clearing data doesn't lift it. It needs a one-time setup from a computer."
    )
}
