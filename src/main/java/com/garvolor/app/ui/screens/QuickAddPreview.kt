/*
 * Add button for the quick-add field that fades in only while the field holds non-blank text.
 * Tapping it passes the parsed input, scope, text state and snackbar to submit.
 */
package com.garvolor.app.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garvolor.app.data.Parsed
import kotlinx.coroutines.CoroutineScope

/** Add button that shows while the quick-add field has text. */
@Composable
fun ColumnScope.QuickAddPreview(
    quick: MutableState<String>,
    parsed: Parsed?,
    scope: CoroutineScope,
    snackbar: SnackbarHostState
) {
    AnimatedVisibility(
        visible = quick.value.isNotBlank(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Remembering the click lambda keeps one instance across recompositions; it is rebuilt
        // only when parsed, the quick state object or scope changes.
        val create = remember(parsed, quick, scope) {
            { submit(parsed, scope, quick, snackbar) }
        }
        IconButton(onClick = create) {
            Icon(Icons.Default.Add, contentDescription = "Add")
        }
    }
}
