package com.garvolor.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

/* Lambda #24 of ComposableSingletons$TasksScreenKt. */
internal val TasksScreenLambda24: @Composable () -> Unit = {
    Text(text = "Quick add: call mom fri 5pm !high #home", maxLines = 1, overflow = TextOverflow.Ellipsis)
}
