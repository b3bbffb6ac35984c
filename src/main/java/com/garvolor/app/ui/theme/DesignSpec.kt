/*
 * Holds shared layout constants: a minimum touch size of 48, a minimum text size of 12, and one
 * shape set built from the five UiRadius tokens.
 */
package com.garvolor.app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val MinTouch = 48.dp
const val MIN_TEXT_SP = 12

// The radii go smallest to largest, xs 8 through xl 28, so each Shapes slot gets the matching size.
val UiShapes = Shapes(
    RoundedCornerShape(Dp(UiRadius.INSTANCE.xs_D9Ej5fM)),
    RoundedCornerShape(Dp(UiRadius.INSTANCE.s_D9Ej5fM)),
    RoundedCornerShape(Dp(UiRadius.INSTANCE.m_D9Ej5fM)),
    RoundedCornerShape(Dp(UiRadius.INSTANCE.l_D9Ej5fM)),
    RoundedCornerShape(Dp(UiRadius.INSTANCE.xl_D9Ej5fM)),
)
