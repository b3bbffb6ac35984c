/*
 * Shows the focus mode's app picker inside a GlassScreen. The shared apps, mode and picking states
 * pass straight through to the content lambda, which reads them when it runs.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.garvolor.app.focus.FocusMode
import com.garvolor.app.ui.theme.GlassScreen

@Composable
internal fun AnimatedVisibilityScope.modeEditorAppPicker(
    apps: androidx.compose.runtime.MutableState<List<com.garvolor.app.focus.AppEntry>>,
    mode: androidx.compose.runtime.MutableState<FocusMode>,
    picking: androidx.compose.runtime.MutableState<Boolean>,
) {
    GlassScreen(modeEditorAppPickerContent(apps, mode, picking))
}
