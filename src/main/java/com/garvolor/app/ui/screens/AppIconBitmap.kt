/*
 * Returns a suspend block that reads the package's icon from the package manager and wraps the
 * result, yielding null when any step throws.
 */
package com.garvolor.app.ui.screens

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.CoroutineScope

/**
 * Loads an app's icon as an [n0.g_2] of three times [sizeDp] pixels per side,
 * or null if loading fails.
 */
internal fun loadAppIconBitmap(ctx: Context, pkg: String, sizeDp: Int): suspend CoroutineScope.() -> ImageBitmap? = {
    runCatching {
        val drawable = ctx.packageManager.getApplicationIcon(pkg)
        // Both sides use sizeDp * 3, so sizeDp 40 gives a 120 by 120 result.
        drawable.toBitmap(sizeDp * 3, sizeDp * 3).asImageBitmap()
    }.getOrNull()
}
