/*
 * Gives a DisposableEffect a result whose dispose does nothing.
 */
package com.garvolor.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult

/** Dispose result with nothing to undo. */
internal class StandbyOnDispose1 : DisposableEffectResult {
    override fun dispose() {}
}
