package com.garvolor.app.ui.theme

/** A named colour preset with its seed colour. */
data class ColorPreset(val name: String, val seed: Int)
