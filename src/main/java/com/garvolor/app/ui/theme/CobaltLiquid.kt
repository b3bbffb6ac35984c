/*
 * Holds app-wide liquid-glass state: `on` is backed by Compose state so readers recompose when it
 * changes, backdrops are cached per key, and init disables LiquidGlass when the running SDK is below
 * O.
 */
package com.garvolor.app.ui.theme

import android.content.Context
import android.os.Build

import androidx.compose.runtime.mutableStateOf

import java.util.WeakHashMap

object CobaltLiquid {
    private val res = mutableStateOf(false)
    var on: Boolean
        get() = res.value
        set(v) { res.value = v }

    // One LiquidLayerBackdrop per state key; weak keys let an entry go once its key is no longer referenced.
    private val layers = WeakHashMap<o3.k_2, LiquidLayerBackdrop>()
    /**
     * The lock is needed because WeakHashMap is not thread-safe.
     */
    fun layerFor(state: o3.k_2): LiquidLayerBackdrop = synchronized(layers) {
        layers.getOrPut(state) { LiquidLayerBackdrop() }
    }

    fun init(ctx: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) LiquidGlass.setEnabled(false)
    }
}
