package com.garvolor.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garvolor.app.focus.FocusMode

// App picker for the apps a focus mode still allows.
@Composable
internal fun modeEditorAppPickerContent(
    apps: androidx.compose.runtime.MutableState<List<com.garvolor.app.focus.AppEntry>>,
    mode: androidx.compose.runtime.MutableState<FocusMode>,
    picking: androidx.compose.runtime.MutableState<Boolean>,
): @Composable () -> Unit = {
    AppPicker(
        picked = mode.value.allowed,
        apps = apps.value,
        onDismiss = remember { { picking.value = false } },
        onDone = remember { { s: Set<String> -> mode.value = mode.value.copy(allowed = s) } },
    )
}
