/*
 * Pairs three contrast values with labels and hands them, with the shared ThemeConfig, to
 * ContrastSegments, which is rendered through P3_2.b.
 */
package com.garvolor.app.ui.screens

import R.P3_2
import com.garvolor.app.ui.theme.ThemeConfig

internal class ContrastLevelContent(private val config: ThemeConfig) :
    (U.n_2, Int) -> Unit {
    override fun invoke(composer: U.n_2, changed: Int) {
        // If the low two bits of changed are 2 and B() is true, only P() runs and nothing is
        // rebuilt.
        if ((changed and 3) == 2 && (composer as U.r_2).B()) {
            composer.P()
        } else {
            val levels = listOf(
                0.0f to "Standard",
                0.5f to "Medium",
                1.0f to "High",
            )
            P3_2.b(
                androidx.compose.foundation.layout.c_2.c(g0.l_2.a, 1.0f),
                0.0f,
                c0.b_2.c(1679243177, ContrastSegments(levels, config), composer),
                composer,
                390
            )
        }
    }
}
