/*
 * A suspending function object that computes a count on demand for one Context and FocusMode pair.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import com.garvolor.app.focus.FocusEngine
import com.garvolor.app.focus.FocusMode
import kotlinx.coroutines.CoroutineScope

/**
 * Counts how many apps the given mode would block.
 */
internal class StartSheet1_1_1(
    private val ctx: Context,
    private val mode: FocusMode,
) : suspend (CoroutineScope) -> Int {

    /**
     * Ignores scope and returns the size of what FocusEngine.blockedFor gives for mode.allowed.
     */
    override suspend fun invoke(scope: CoroutineScope): Int {
        return FocusEngine.blockedFor(this.ctx, this.mode.allowed).size
    }
}
