/*
 * Shows the Look chooser and, under it, a note that follows the current choice, so both recompose
 * from the same mode state.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garvolor.app.focus.FocusMode
import com.garvolor.app.focus.Look

/** The "How blocked apps look" card: a segmented Look row (gray / normal / badge) plus the
 *  matching explanatory blurb. */
@Composable
internal fun ColumnScope.BlockedAppsLookCard(mode: MutableState<FocusMode>) {
    FTitle("How blocked apps look", Icons.Rounded.Palette)
    LookSegmentedRow(mode)
    // The when has no else branch, so adding a Look value stops this compiling until that value
    // gets its own note; each branch maps one look to the text FHint shows.
    val lookNote = when (mode.value.look) {
        Look.Gray -> "Like Android's app timers: icons go grey and tapping one shows the system's \u201capp not available\u201d dialog."
        Look.Normal -> "In Tide, blocked apps look normal; tapping one shows Tide's \u201cThis app is blocked\u201d sheet instead of opening. Other launchers still grey them out (that's Android's own look for a suspended app)."
        Look.Badge -> "Like \u201cLook normal\u201d, with a small lock badge on the icon in Tide."
    }
    FHint(lookNote)
}
