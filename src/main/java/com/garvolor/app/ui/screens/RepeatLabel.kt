/*
 * Displays a repeat option's label text exactly as the Repeat value gives it.
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garvolor.app.data.Repeat

internal class RepeatLabel(private val r: Repeat) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = r.label,
        )
    }
}
