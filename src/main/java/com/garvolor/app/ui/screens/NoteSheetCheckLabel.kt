/*
 * Draws a Sub's check toggle from its done flag: when done, primary tint and the description
 * "Uncheck", otherwise outline tint and "Check".
 */
package com.garvolor.app.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.garvolor.app.data.Sub

private class NoteSheetCheckLabel(private val sub: Sub) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(if (sub.done) C3.a_2.E() else a.a_2.q(), if (sub.done) "Uncheck" else "Check", tint = if (sub.done) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline)
    }
}
