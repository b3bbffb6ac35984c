/*
 * Fills the method card's action with a label and a forward arrow. The label is "Setup guide"
 * when the method is Method.Owner and "Set up Focus Lock" for any other method.
 */
package com.garvolor.app.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvolor.app.focus.Method

internal class MethodCardAction(private val method: Method) {
    @Composable
    operator fun invoke() {
        Text(if (method == Method.Owner) "Setup guide" else "Set up Focus Lock")
        Spacer(Modifier.width(6.dp))
        Icon(Icons.AutoMirrored.Rounded.ArrowForward, null, Modifier.size(18.dp))
    }
}
