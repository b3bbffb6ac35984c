package com.garvolor.app.ui.theme

import androidx.compose.ui.graphics.drawscope.DrawScope

/** What a liquid-glass surface draws behind itself. */
interface LiquidBackdrop {
    fun DrawScope.drawBackdrop()
}
