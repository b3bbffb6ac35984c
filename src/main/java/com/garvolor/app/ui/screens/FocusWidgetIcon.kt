/*
 * Shows the focus icon tinted with the palette text color and no content description.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun FocusWidget(p: StandbyPalette = standbyPalette()) {
    Icon(AppIcons.focus(), null, tint = p.text)
}
